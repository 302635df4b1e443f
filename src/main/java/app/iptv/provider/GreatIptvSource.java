/*
 * Playlist source whose M3U address is built from the configured token; getUri returns null when
 * no token is set. Its VOD catalog is loaded in one step from a fixed short address through
 * VodCatalogLoader.
 */
package app.iptv.provider;

import android.net.Uri;

import app.channel.list.LoadStatus;
import app.channel.list.VodLoader;
import app.text.index.UrlBuilder;
import app.epg.parse.vod.VodCatalogLoader;
import app.epg.parse.vod.VodItem;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class GreatIptvSource extends PlaylistSource {
    public GreatIptvSource() {
        super(null, null, null, null, 15);
    }

    @Override
    public Uri getUri() {
        String playlistKey = getConfig().token;
        if (playlistKey != null) {
            return Uri.parse("https://app.greatiptv.cc/api/playlist/" + playlistKey + "/playlist.m3u");
        }
        return null;
    }

    @Override
    public List<VodItem> loadVodItems(VodItem parent, LoadStatus ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        // Only the top level (a null parent) is loaded. Any nested request gets an empty list.
        if (parent != null) {
            return CollectionsKt.emptyList();
        }
        String host = "surl.li";
        // a host without a scheme gets "http://"
        UrlBuilder urlBuilder = new UrlBuilder(Uri.parse(!StringsKt.contains(host, "://", false) ? "http://" + host : host).buildUpon());
        urlBuilder.builder.appendPath("gmcz");
        return new VodCatalogLoader(urlBuilder.toString()).load(ctx);
    }
}
