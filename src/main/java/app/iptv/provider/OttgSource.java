/*
 * Playlist source for a get.php endpoint that passes the login and password as query parameters.
 * getUri picks the output type from the StreamTech setting. loadVodItems asks the same endpoint
 * for output=vod, at the catalog root only. isConfigured requires both credentials, and the source
 * allows two connections.
 */
package app.iptv.provider;

import android.net.Uri;

import java.util.List;

import app.epg.parse.vod.VodCatalogLoader;
import app.epg.parse.vod.VodItem;
import app.settings.SettingKey;
import app.text.index.UrlBuilder;
import app.channel.list.LoadStatus;

public final class OttgSource extends PlaylistSource {
    public OttgSource() {
        super(null, null, null, null, 15);
    }

    @Override
    public int getForcedFormat() {
        return 1;
    }

    @Override
    public Uri getUri() {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pl.ottg.tv", "s");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pl.ottg.tv", "url");
        // Prepend a scheme when the host has none
        Uri.Builder builder = Uri.parse(!kotlin.text.StringsKt.contains("pl.ottg.tv", "://", false) ? "http://pl.ottg.tv" : "pl.ottg.tv").buildUpon();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(builder, "Uri.parse(ensureScheme(s, https)).buildUpon()");
        // Query order is username, password, type=m3u, output; the password comes from settings
        // while the login comes from the config.
        UrlBuilder urlBuilder = new UrlBuilder(builder);
        urlBuilder.builder.appendPath("get.php");
        urlBuilder.addParam("username", getConfig().login);
        urlBuilder.addParam("password", getSettings().password);
        urlBuilder.addParam("type", "m3u");
        // The stored StreamTech value is used, or the setting's default when none is stored.
        SettingKey settingKey = SettingKey.StreamTech;
        String stringValue = settingKey.getValue();
        if (stringValue == null) {
            stringValue = settingKey.getDefault();
        }
        // Only the "ts" stream technique keeps plain TS output
        String str = "ts";
        // Traced: hls, any other value and null all give output=ottnavigator.
        if (stringValue != null) {
            int hashCode = stringValue.hashCode();
            if (hashCode != 3711) {
                if (hashCode == 103407) {
                    stringValue.equals("hls");
                }
                str = "ottnavigator";
            } else if (!stringValue.equals("ts")) {
                str = "ottnavigator";
            }
        } else {
            str = "ottnavigator";
        }
        urlBuilder.addParam("output", str);
        return urlBuilder.build();
    }

    @Override
    public boolean isConfigured() {
        // Checks the config login and password; getUri itself builds an address even when they are
        // missing.
        return getConfig().login != null && getConfig().password != null;
    }

    @Override
    public List<VodItem> loadVodItems(VodItem vodItem, LoadStatus loadStatus) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadStatus, "ctx");
        // Only the catalog root is loaded; any non-null parent yields an empty list.
        if (vodItem != null) {
            return kotlin.collections.EmptyList.INSTANCE;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pl.ottg.tv", "s");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pl.ottg.tv", "url");
        Uri.Builder builder = Uri.parse(!kotlin.text.StringsKt.contains("pl.ottg.tv", "://", false) ? "http://pl.ottg.tv" : "pl.ottg.tv").buildUpon();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(builder, "Uri.parse(ensureScheme(s, https)).buildUpon()");
        UrlBuilder urlBuilder = new UrlBuilder(builder);
        urlBuilder.builder.appendPath("get.php");
        urlBuilder.addParam("username", getConfig().login);
        urlBuilder.addParam("password", getSettings().password);
        urlBuilder.addParam("type", "m3u");
        // output=vod selects the video list instead of the live one; the StreamTech setting plays
        // no part here.
        urlBuilder.addParam("output", "vod");
        return new VodCatalogLoader(urlBuilder.toString()).load(loadStatus);
    }

    @Override
    public int getMaxConnections() {
        return 2;
    }
}
