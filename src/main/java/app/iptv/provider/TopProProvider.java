/*
 * Playlist source that builds an m3u8 address from the settings token and a configured server
 * choice, with the playlist format forced to 1. The server value picks a host prefix and a port,
 * and the token appears on both sides of a colon in the auth query parameter. No token means no
 * URI.
 */
package app.iptv.provider;

import android.net.Uri;
import kotlin.Pair;

public final class TopProProvider extends PlaylistSource {
    public TopProProvider() {
        super(null, null, null, null, 15);
    }

    @Override
    public int getForcedFormat() {
        return 1;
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
                byte choice = -1;
                // The hash switch narrows the candidates and equals confirms them, so only the
                // exact strings "1", "2" and "3" set choice. Anything else keeps -1.
                switch (serverIndex.hashCode()) {
                    case 49:
                        if (serverIndex.equals("1")) {
                            choice = 0;
                        }
                        break;
                    case 50:
                        if (serverIndex.equals("2")) {
                            choice = 1;
                        }
                        break;
                    case 51:
                        if (serverIndex.equals("3")) {
                            choice = 2;
                        }
                }

                // Choice 0 and the default give the same erp host on port 18817. Choice 1 selects
                // the rs host on 18817, and choice 2 the erp host on 18816.
                switch (choice) {
                    case 0:
                        server = new Pair<>("erp", 18817);
                        break;
                    case 1:
                        server = new Pair<>("rs", 18817);
                        break;
                    case 2:
                        server = new Pair<>("erp", 18816);
                        break;
                    default:
                        server = new Pair<>("erp", 18817);
                }
            } else {
                server = new Pair<>("erp", 18817);
            }

            // For server "2" and token "k", the address is the rs host on port 18817 with path
            // /playlist.m3u8 and auth carrying k:k.
            return Uri.parse(new StringBuilder("http://").append(server.getFirst()).append(".toppro.xyz:").append(server.getSecond().intValue()).append("/playlist.m3u8").toString()).buildUpon().appendQueryParameter("auth", value + ':' + value).build();
        }
    }
}
