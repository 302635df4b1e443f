/*
 * Playlist source for a server that provides a playlist script and an XMLTV script under one base
 * address, with the login and password sent as query parameters. The constructor flags decide
 * whether the two script names are set. getUri and getEpgUrls both append them to the configured
 * base URL.
 */
package app.iptv.provider;

import android.net.Uri;
import app.epg.ChannelSyncState;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;

public class XtreamProvider extends PlaylistSource {
    public final String playlistScript;
    public final String xmlTvScript;

    public XtreamProvider() {
        // Flags 7 has bits 2 and 4 set, so the default instance uses get.php and xmltv.php.
        this(null, null, null, 7);
    }

    public XtreamProvider(List list, String url, String extra, int flags) {
        super(null, null, null, null, 13);
        String playlist;
        String xmlTv;
        if ((flags & 2) != 0) {
            playlist = "get.php";
        } else {
            playlist = null;
        }

        if ((flags & 4) != 0) {
            xmlTv = "xmltv.php";
        } else {
            xmlTv = null;
        }

        playlistScript = playlist;
        xmlTvScript = xmlTv;
    }

    @Override
    public Uri getUri() {
        String url = getSettings().url;
        if (url != null) {
            String username = getConfig().login;
            if (username != null) {
                String password = getSettings().password;
                if (password != null) {
                    return Uri.parse(kotlin.text.StringsKt.contains(url, "://", false) ? url : "http://" + url).buildUpon().appendPath(playlistScript).appendQueryParameter("username", username).appendQueryParameter("password", password).appendQueryParameter("type", "m3u_plus").appendQueryParameter("output", "ts").build();
                }
            }
        }

        return null;
    }

    @Override
    public List<String> getEpgUrls(ChannelSyncState state) {
        String url = getSettings().url;
        if (url != null) {
            String epgUrl = Uri.parse(kotlin.text.StringsKt.contains(url, "://", false) ? url : "http://" + url).buildUpon().appendPath(xmlTvScript).appendQueryParameter("username", getConfig().login).appendQueryParameter("password", getConfig().password).toString();
            return CollectionsKt.listOf(epgUrl);
        } else {
            return (List) EmptyList.INSTANCE;
        }
    }
}
