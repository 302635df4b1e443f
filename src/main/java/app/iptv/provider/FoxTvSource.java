/*
 * Playlist source that builds its live and video catalog addresses from a fixed host plus the
 * account login and password as path segments. getUri gives the live M3U playlist. loadVodItems
 * fetches the video playlist through VodCatalogLoader, for the catalog root only.
 */
package app.iptv.provider;

import android.net.Uri;

import java.util.List;

import app.epg.parse.vod.VodCatalogLoader;
import app.epg.parse.vod.VodItem;
import app.text.index.UrlBuilder;
import app.channel.list.LoadStatus;

public final class FoxTvSource extends PlaylistSource {
    public FoxTvSource() {
        super(null, null, null, null, 15);
    }

    @Override
    public int getForcedFormat() {
        return 1;
    }

    @Override
    public Uri getUri() {
        // Both login and password must be set in the config, else no address is built.
        if (getConfig().login == null || getConfig().password == null) {
            return null;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pl.fox-tv.fun", "s");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pl.fox-tv.fun", "url");
        // Prepend a scheme when the host has none
        Uri.Builder builder = Uri.parse(!kotlin.text.StringsKt.contains("pl.fox-tv.fun", "://", false) ? "http://pl.fox-tv.fun" : "pl.fox-tv.fun").buildUpon();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(builder, "Uri.parse(ensureScheme(s, https)).buildUpon()");
        UrlBuilder urlBuilder = new UrlBuilder(builder);
        String str = getConfig().login;
        urlBuilder.builder.appendPath(str);
        String str2 = getSettings().password;
        urlBuilder.builder.appendPath(str2);
        urlBuilder.builder.appendPath("tv.m3u");
        urlBuilder.addParam("hlsa", "multi");
        return urlBuilder.build();
    }

    @Override
    public List<VodItem> loadVodItems(VodItem vodItem, LoadStatus loadStatus) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(loadStatus, "ctx");
        // Only the root request loads anything; asking for the children of any item returns an
        // empty list, so the catalog is flat.
        if (vodItem != null) {
            return kotlin.collections.EmptyList.INSTANCE;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pl.fox-tv.fun", "s");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("pl.fox-tv.fun", "url");
        // Uses the same host and credential segments as getUri, but ends in vod.m3u and adds no
        // query.
        Uri.Builder builder = Uri.parse(!kotlin.text.StringsKt.contains("pl.fox-tv.fun", "://", false) ? "http://pl.fox-tv.fun" : "pl.fox-tv.fun").buildUpon();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(builder, "Uri.parse(ensureScheme(s, https)).buildUpon()");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(builder, "builder");
        builder.appendPath(getConfig().login);
        builder.appendPath(getSettings().password);
        builder.appendPath("vod.m3u");
        String builder2 = builder.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(builder2, "builder.toString()");
        // The finished address string is handed to VodCatalogLoader, which loads the catalog with
        // the given status object.
        return new VodCatalogLoader(builder2).load(loadStatus);
    }
}
