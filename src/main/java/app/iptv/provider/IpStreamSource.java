/*
 * Playlist source whose M3U address carries the configured login and password inside one path
 * segment. Its VOD list is built the same way on a second host and loaded by VodListLoader with
 * the same config.
 */
package app.iptv.provider;

import android.net.Uri;

import app.channel.list.LoadStatus;
import app.channel.list.VodLoader;
import app.text.index.UrlBuilder;
import app.epg.parse.vod.VodItem;
import app.vod.VodListLoader;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class IpStreamSource extends PlaylistSource {
    public IpStreamSource() {
        super(null, null, null, null, 15);
    }

    @Override
    public Uri getUri() {
        String user = getConfig().login;
        // Both login and password must be set. If either is null, no address is built and getUri
        // returns null.
        if (user != null) {
            String pass = getConfig().password;
            if (pass != null) {
                String host = "https://www.ipstream.one";
                // a host without a scheme gets "http://"
                UrlBuilder urlBuilder = new UrlBuilder(Uri.parse(!StringsKt.contains(host, "://", false) ? "http://" + host : host).buildUpon());
                urlBuilder.builder.appendPath("iptv");
                // For example, login "a" and password "b" give the segment "m3u_plus-a-b-tv".
                // appendPath percent-encodes reserved characters in it.
                String path = "m3u_plus-" + user + '-' + pass + "-tv";
                urlBuilder.builder.appendPath(path);
                return urlBuilder.build();
            }
        }
        return null;
    }

    @Override
    public int getForcedFormat() {
        return 1;
    }

    @Override
    public List<VodItem> loadVodItems(VodItem parent, LoadStatus ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        String host = "https://www.ishara.tv";
        // This host already contains "://", so it is used as given.
        UrlBuilder urlBuilder = new UrlBuilder(Uri.parse(!StringsKt.contains(host, "://", false) ? "http://" + host : host).buildUpon());
        urlBuilder.builder.appendPath("kino-ottn");
        // The credentials are joined with a dash into a single path segment, for example "a-b".
        String string = getConfig().login + '-' + getConfig().password;
        urlBuilder.builder.appendPath(string);
        return new VodListLoader(getConfig()).load(urlBuilder);
    }
}
