/*
 * Playlist source whose M3U8 address picks a subdomain from the server setting and carries the
 * token as a query parameter.
 */
package app.iptv.provider;

import android.net.Uri;

public final class PlaylistUrlSource extends PlaylistSource {
    public PlaylistUrlSource() {
        super(null, null, null, null, 15);
    }

    @Override
    public int getForcedFormat() {
        return 1;
    }

    @Override
    public Uri getUri() {
        // A missing token in settings means no address; the query value itself is read from the
        // config token.
        if (getSettings().token == null) {
            return null;
        }
        // Server 1 maps to ru1, 2 to ru2 and 3 to rez; null or any other value keeps ru1.
        String str = "ru1";
        StringBuilder sb = new StringBuilder();
        String str2 = getConfig().server;
        if (str2 != null) {
            int hashCode = str2.hashCode();
            if (hashCode != 49) {
                if (hashCode != 50) {
                    if (hashCode == 51 && str2.equals("3")) {
                        str = "rez";
                    }
                } else if (str2.equals("2")) {
                    str = "ru2";
                }
            } else if (str2.equals("1")) {
                str = "ru1";
            }
        }
        return Uri.parse(sb.append("http://").append(str).append(".play2paytv.space:35471/playlist.m3u8").toString()).buildUpon().appendQueryParameter("token", getConfig().token).build();
    }
}
