/*
 * Playlist source that builds an m3u8 address from the settings token and the server chosen in the
 * configuration. The server value picks a host suffix and a port. The token is sent twice, joined
 * by a colon, in the auth query parameter. No token means no URI.
 */
package app.iptv.provider;

import android.net.Uri;
import kotlin.Pair;

public final class SlyNetProvider extends PlaylistSource {
    public SlyNetProvider() {
        super(null, null, null, null, 15);
    }

    @Override
    public Uri getUri() {
        String value = getSettings().token;
        if (value == null) {
            return null;
        } else {
            String serverIndex = getConfig().server;
            Pair<String, Integer> server;
            if (serverIndex != null) {
                // "1" to "7" choose the suffix -s1 to -s7 on port 8817, and "8" and "9" reuse -s1
                // and -s2 on port 18817. Any other value, like a missing one, uses no suffix and
                // port 18817.
                switch (serverIndex) {
                    case "1":
                        server = new Pair<>("-s1", 8817);
                        break;
                    case "3":
                        server = new Pair<>("-s3", 8817);
                        break;
                    case "2":
                        server = new Pair<>("-s2", 8817);
                        break;
                    case "4":
                        server = new Pair<>("-s4", 8817);
                        break;
                    case "5":
                        server = new Pair<>("-s5", 8817);
                        break;
                    case "6":
                        server = new Pair<>("-s6", 8817);
                        break;
                    case "7":
                        server = new Pair<>("-s7", 8817);
                        break;
                    case "8":
                        server = new Pair<>("-s1", 18817);
                        break;
                    case "9":
                        server = new Pair<>("-s2", 18817);
                        break;
                    default:
                        server = new Pair<>("", 18817);
                }
            } else {
                server = new Pair<>("", 18817);
            }

            // With server "8" and token "k", the host is premium-s1 on port 18817, the path is
            // /playlist.m3u8, and auth carries k:k.
            return Uri.parse("http://premium" + server.getFirst() + ".slynet.online:" + server.getSecond().intValue() + "/playlist.m3u8").buildUpon().appendQueryParameter("auth", value + ':' + value).build();
        }
    }
}
