/*
 * Stand-in (not part of the app): a middleware portal's set-top-box API, <portal>/server/load.php
 * at any host (the user's portal URL and the fixed portals of the portal provider kinds). A
 * handshake hands out a token, do_auth logs an account of accounts.txt in under it, get_profile
 * registers the box by its MAC, and the account and genre lists come from accounts.txt and
 * channels.txt. A request without a known token is refused as a portal refuses it.
 */
package stubs.server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PortalHost implements StandInServer.Handler {
    /** Tokens handed out, each with the account logged in under it (PUBLIC before that). */
    private static final Map<String, PlaylistHosts.Account> TOKENS = new ConcurrentHashMap<>();

    @Override
    public boolean serve(StandInServer.Exchange ex) throws IOException {
        if (ex.path.startsWith("/stalker_portal/auth/") || ex.path.startsWith("/stalker_portal/api/v2/")) return restApi(ex);
        if (!ex.path.endsWith("/server/load.php")) return false;
        String action = String.valueOf(ex.param("action"));
        if (action.equals("handshake")) {
            String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            TOKENS.put(token, PlaylistHosts.Account.PUBLIC);
            return js(ex, "{\"token\":\"" + token + "\",\"random\":\"" + Long.toHexString(System.nanoTime()) + "\"}");
        }
        String token = token(ex);
        if (token == null || !TOKENS.containsKey(token)) {
            ex.send(200, "text/html", "Authorization failed.");
            return true;
        }
        PlaylistHosts.Account account = TOKENS.get(token);
        switch (action) {
            case "do_auth": {
                PlaylistHosts.Account a = PlaylistHosts.find(ex.param("login"), ex.param("password"), null);
                if (a != null) TOKENS.put(token, a);
                return js(ex, String.valueOf(a != null));
            }
            case "get_profile": {
                String mac = macOf(ex);
                if (mac == null) return js(ex, "{\"id\":null,\"status\":2,\"msg\":\"no MAC\"}");
                // A real portal's profile carries many more fields; this one gives only an id made
                // from the MAC's hash, the MAC as name, status 0 and the MAC.
                return js(ex, "{\"id\":\"" + Math.abs(mac.hashCode()) + "\",\"name\":\"" + mac + "\",\"status\":0,\"mac\":\"" + mac + "\"}");
            }
            case "get_main_info": {
                String date = "";
                if (account.login() != null) {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(PlaylistHosts.expiry(account) * 1000));
                }
                return js(ex, "{\"mac\":\"" + macOf(ex) + "\",\"expirydate\":\"" + date + "\"}");
            }
            case "get_genres": {
                StringBuilder b = new StringBuilder("[{\"id\":\"*\",\"title\":\"All\",\"censored\":0}");
                List<String> groups = new ArrayList<>();
                for (String[] c : PlaylistHosts.rows("channels.txt")) {
                    if (groups.contains(c[2])) continue;
                    groups.add(c[2]);
                    b.append(",{\"id\":\"").append(groups.size()).append("\",\"title\":\"").append(c[2]).append("\",\"censored\":0}");
                }
                return js(ex, b.append(']').toString());
            }
            // Any other action gets an empty list here, so actions that a real portal answers with
            // channels or stream links, such as get_all_channels or create_link, yield nothing.
            default:
                return js(ex, "[]");
        }
    }

    /**
     * The portal's REST API (v2): a password grant gives a bearer token, then genres, the user's
     * channels, their links and guide, and the links of past shows. Channel streams carry the token.
     */
    private static boolean restApi(StandInServer.Exchange ex) throws IOException {
        if (ex.path.equals("/stalker_portal/auth/token")) {
            PlaylistHosts.Account a = PlaylistHosts.find(ex.param("username"), ex.param("password"), null);
            if (a == null || a.expired()) {
                ex.send(400, "application/json", "{\"error\":\"invalid_grant\"}");
                return true;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            TOKENS.put(token, a);
            // Tokens stay in TOKENS for the life of the JVM, so the stated expires_in of 3600
            // seconds is never enforced here, unlike a real token grant.
            ex.send(200, "application/json", "{\"access_token\":\"" + token + "\",\"expires_in\":3600,\"user_id\":" + Math.abs(a.login().hashCode()) + "}");
            return true;
        }
        String token = token(ex);
        if (token == null || !TOKENS.containsKey(token)) {
            ex.send(401, "application/json", "{\"error\":\"invalid_token\"}");
            return true;
        }
        String key = TOKENS.get(token).key();
        String[] seg = ex.path.split("/");
        String last = seg[seg.length - 1];
        List<String> groups = new ArrayList<>();
        StringBuilder b = new StringBuilder("{\"status\":\"OK\",\"results\":");
        if (last.equals("tv-genres") || last.equals("tv-channels")) {
            b.append('[');
            for (String[] c : PlaylistHosts.rows("channels.txt")) {
                if (!groups.contains(c[2])) {
                    groups.add(c[2]);
                    if (last.equals("tv-genres")) b.append(groups.size() == 1 ? "" : ",").append("{\"id\":\"").append(groups.size()).append("\",\"title\":\"").append(c[2]).append("\"}");
                }
                if (last.equals("tv-channels")) {
                    b.append(b.charAt(b.length() - 1) == '[' ? "" : ",").append("{\"id\":").append(c[0]).append(",\"name\":\"").append(c[1])
                            .append("\",\"genre_id\":\"").append(groups.indexOf(c[2]) + 1).append("\",\"url\":\"http://").append(ex.host).append("/live/")
                            .append(key).append('/').append(c[0]).append(".m3u8\",\"logo\":\"http://").append(ex.host).append("/logo/").append(c[0])
                            .append(".png\",\"archive\":").append(c[3].equals("0") ? 0 : 1).append(",\"archive_range\":").append(Integer.parseInt(c[3]) * 24)
                            .append(",\"monitoring_status\":1}");
                }
            }
            b.append(']');
        } else if (last.equals("epg")) {
            // One show an hour, numbered by channel and hour, covering the asked range.
            long from = Long.parseLong(ex.param("from")) / 3600 * 3600;
            long to = Math.max(from + 3600, Long.parseLong(ex.param("to")));
            b.append('[');
            for (long t = from; t < to; t += 3600) {
                // Shows are made up rather than read from guide data: each id joins the channel
                // segment with the hour number modulo 10000, so channel 5 at t=7200 gives id 52.
                b.append(t == from ? "" : ",").append("{\"id\":").append(seg[seg.length - 2]).append(t / 3600 % 10000)
                        .append(",\"name\":\"Show ").append(t / 3600 % 24).append("\",\"start\":").append(t).append(",\"end\":").append(t + 3600).append('}');
            }
            b.append(']');
        } else if (last.equals("link")) {
            boolean archive = seg[seg.length - 3].equals("epg");
            b.append("\"http://").append(ex.host).append(archive ? "/archive/" : "/live/").append(key).append('/').append(seg[seg.length - 2]).append(".m3u8\"");
        } else {
            return false;
        }
        ex.send(200, "application/json", b.append('}').toString());
        return true;
    }

    /** The token from "Authorization: Bearer" or from the cookie "token". */
    private static String token(StandInServer.Exchange ex) {
        String auth = ex.header("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) return auth.substring(7).trim();
        return cookie(ex, "token");
    }

    private static String macOf(StandInServer.Exchange ex) {
        return cookie(ex, "mac");
    }

    private static String cookie(StandInServer.Exchange ex, String name) {
        String cookies = ex.header("Cookie");
        if (cookies == null) return null;
        for (String part : cookies.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return java.net.URLDecoder.decode(kv[1], java.nio.charset.StandardCharsets.UTF_8);
        }
        return null;
    }

    private static boolean js(StandInServer.Exchange ex, String value) throws IOException {
        ex.send(200, "application/json", "{\"js\":" + value + "}");
        return true;
    }
}
