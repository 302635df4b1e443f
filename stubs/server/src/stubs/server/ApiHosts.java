/*
 * Stand-in (not part of the app): the JSON APIs of the IPTV services, computed from the request
 * and the data files accounts.txt, channels.txt and vod.txt. A panel at the user's host
 * "panel.local" (player_api.php, and its guide xmltv.php from EpgHosts), the token API
 * api.iptv.so, the public-key API api.iptvx.tv, the game streams of api2.goodgame.ru and the
 * channel list of myott.tv. A wrong login and an expired account are answered as each service
 * does: a panel says auth 0 or status "Expired", the token API an error object with 401, the key
 * API 401 or an end time in the past.
 */
package stubs.server;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

public final class ApiHosts implements StandInServer.Handler {

    @Override
    public boolean serve(StandInServer.Exchange ex) throws IOException {
        if (ex.path.endsWith("/player_api.php")) return panel(ex);
        if (ex.path.endsWith("/xmltv.php")) {
            // The panel's guide: the stand-in XMLTV guide, for an account that logs in.
            if (PlaylistHosts.find(ex.param("username"), ex.param("password"), null) == null) return json(ex, 401, "{}");
            ex.send(200, "text/xml; charset=utf-8", EpgHosts.guide(LocalDate.now(ZoneOffset.UTC)));
            return true;
        }
        switch (ex.host) {
            case "api.iptv.so": return tokenApi(ex);
            case "api.iptvx.tv": return keyApi(ex);
            case "api2.goodgame.ru": return games(ex);
            case "myott.tv":
                if (!ex.path.equals("/api/channel_now")) return false;
                StringBuilder b = new StringBuilder("{");
                int i = 0;
                for (String[] c : PlaylistHosts.rows("channels.txt")) {
                    b.append(i == 0 ? "" : ",").append(q(c[0])).append(":{\"ch_id\":").append(q(c[0])).append(",\"channel_name\":").append(q(c[1]))
                            .append(",\"img\":").append(q(c[0] + ".png")).append(",\"category\":{\"class\":").append(q(String.valueOf(++i)))
                            .append(",\"name\":").append(q(c[2])).append("},\"rec\":").append(c[3]).append('}');
                }
                return json(ex, 200, b.append('}').toString());
            default: return false;
        }
    }

    // --- panel: player_api.php ---

    private static boolean panel(StandInServer.Exchange ex) throws IOException {
        PlaylistHosts.Account a = PlaylistHosts.find(ex.param("username"), ex.param("password"), null);
        String action = ex.param("action");
        if (a == null) return json(ex, 200, "{\"user_info\":{\"auth\":0}}");
        if (action == null) {
            return json(ex, 200, "{\"user_info\":{\"username\":" + q(a.login()) + ",\"auth\":1,\"status\":" + q(a.expired() ? "Expired" : "Active")
                    + ",\"exp_date\":" + q(String.valueOf(PlaylistHosts.expiry(a))) + ",\"is_trial\":\"0\",\"max_connections\":\"2\","
                    + "\"allowed_output_formats\":[\"m3u8\",\"ts\"],\"message\":\"\"},\"server_info\":{\"url\":" + q(ex.host)
                    + ",\"port\":\"80\",\"server_protocol\":\"http\",\"timezone\":\"UTC\"}}");
        }
        if (a.expired()) return json(ex, 200, "[]");
        List<String[]> channels = PlaylistHosts.rows("channels.txt");
        List<String[]> vod = PlaylistHosts.rows("vod.txt");
        List<String> liveGroups = groups(channels, 2, null);
        List<String> movieGroups = groups(vod, 3, "movie");
        List<String> shows = groups(vod, 3, "series");
        StringBuilder b = new StringBuilder("[");
        switch (action) {
            case "get_live_categories" -> categories(b, liveGroups, 1);
            case "get_vod_categories" -> categories(b, movieGroups, 100);
            case "get_series_categories" -> categories(b, List.of("Series"), 200);
            case "get_live_streams" -> {
                for (String[] c : channels) {
                    item(b).append("{\"num\":").append(c[0]).append(",\"name\":").append(q(c[1])).append(",\"stream_type\":\"live\",\"stream_id\":").append(c[0])
                            .append(",\"stream_icon\":").append(q("http://" + ex.host + "/logo/" + c[0] + ".png")).append(",\"category_id\":")
                            .append(q(String.valueOf(1 + liveGroups.indexOf(c[2])))).append(",\"tv_archive\":").append(c[3].equals("0") ? 0 : 1)
                            .append(",\"tv_archive_duration\":").append(c[3]).append(",\"direct_source\":\"\"}");
                }
            }
            case "get_vod_streams" -> {
                for (String[] v : vod) {
                    if (!v[0].equals("movie")) continue;
                    item(b).append("{\"name\":").append(q(v[2])).append(",\"stream_type\":\"movie\",\"stream_id\":").append(v[1])
                            .append(",\"stream_icon\":\"\",\"rating\":\"7.5\",\"added\":\"1700000000\",\"category_id\":")
                            .append(q(String.valueOf(100 + movieGroups.indexOf(v[3])))).append(",\"container_extension\":\"mp4\"}");
                }
            }
            case "get_vod_info" -> {
                for (String[] v : vod) {
                    if (v[1].equals(ex.param("vod_id"))) {
                        return json(ex, 200, "{\"info\":{\"movie_image\":\"\",\"genre\":" + q(v[3]) + ",\"plot\":\"About " + v[2]
                                + ".\",\"cast\":\"\",\"director\":\"\",\"releasedate\":\"2020-01-01\"}}");
                    }
                }
                return json(ex, 200, "{\"info\":[]}");
            }
            case "get_series" -> {
                for (int i = 0; i < shows.size(); i++) {
                    item(b).append("{\"name\":").append(q(shows.get(i))).append(",\"series_id\":").append(i + 1)
                            .append(",\"cover\":\"\",\"plot\":\"\",\"cast\":\"\",\"director\":\"\",\"genre\":\"\",\"releaseDate\":\"2020\",\"category_id\":\"200\"}");
                }
            }
            case "get_series_info" -> {
                int index = Integer.parseInt(ex.param("series_id")) - 1;
                String show = index >= 0 && index < shows.size() ? shows.get(index) : "";
                StringBuilder eps = new StringBuilder("[");
                int n = 0;
                for (String[] v : vod) {
                    if (!v[0].equals("series") || !v[3].equals(show)) continue;
                    (n == 0 ? eps : eps.append(',')).append("{\"id\":").append(q(v[1])).append(",\"episode_num\":").append(++n).append(",\"season\":1,\"title\":")
                            .append(q(v[2])).append(",\"container_extension\":\"mkv\",\"info\":{\"name\":").append(q(v[2])).append(",\"duration_secs\":1800}}");
                }
                return json(ex, 200, "{\"seasons\":[{\"season_number\":1,\"overview\":\"\",\"air_date\":\"2020-01-01\"}],\"info\":{\"name\":" + q(show)
                        + "},\"episodes\":{\"1\":" + eps.append(']') + "}}");
            }
            default -> { }
        }
        return json(ex, 200, b.append(']').toString());
    }

    // --- token API: api.iptv.so/0.8/json/<method>?token=md5(login + md5(password)) ---

    private static boolean tokenApi(StandInServer.Exchange ex) throws IOException {
        String token = ex.param("token");
        PlaylistHosts.Account a = null;
        for (String[] r : PlaylistHosts.rows("accounts.txt")) {
            if (md5(r[0] + md5(r[1])).equals(token)) a = PlaylistHosts.find(r[0], r[1], null);
        }
        if (a == null) return json(ex, 401, "{\"error\":{\"code\":2,\"message\":\"Wrong login or password\"}}");
        if (a.expired()) return json(ex, 401, "{\"error\":{\"code\":4,\"message\":\"Subscription expired\"}}");
        List<String[]> channels = PlaylistHosts.rows("channels.txt");
        List<String> groups = groups(channels, 2, null);
        String method = ex.path.substring(ex.path.lastIndexOf('/') + 1);
        StringBuilder b = new StringBuilder();
        switch (method) {
            case "groups" -> {
                b.append("{\"groups\":[");
                for (int i = 0; i < groups.size(); i++) {
                    (i == 0 ? b : b.append(',')).append("{\"id\":").append(i + 1).append(",\"name_en\":").append(q(groups.get(i)))
                            .append(",\"name_ru\":").append(q(groups.get(i))).append('}');
                }
                b.append("]}");
            }
            case "channels" -> {
                b.append("{\"channels\":[");
                for (String[] c : channels) {
                    item(b).append("{\"info\":{\"id\":").append(c[0]).append(",\"name\":").append(q(c[1])).append(",\"groups\":")
                            .append(1 + groups.indexOf(c[2])).append(",\"records\":").append(c[3].equals("0") ? 0 : 1).append("},\"epg\":[]}");
                }
                b.append("]}");
            }
            case "epg" -> {
                // Four hourly programmes a channel from the requested time on.
                long from = Long.parseLong(ex.param("time")) / 3600 * 3600;
                b.append("{\"epg\":{\"channels\":[");
                for (String id : ex.param("channels").split(",")) {
                    item(b).append("{\"id\":").append(id).append(",\"epg\":[");
                    for (int i = 0; i < 4; i++) {
                        b.append(i == 0 ? "" : ",").append("{\"start\":").append(from + i * 3600).append(",\"end\":").append(from + (i + 1) * 3600)
                                .append(",\"text\":\"Programme ").append(i + 1).append("\",\"description\":\"\"}");
                    }
                    b.append("]}");
                }
                b.append("]}}");
            }
            case "live" -> b.append("{\"live\":{\"url\":").append(q("http://stream.iptv.so/live/" + ex.param("cid") + ".m3u8?token=" + token)).append("}}");
            case "rec" -> b.append("{\"rec\":{\"url\":").append(q("http://stream.iptv.so/rec/" + ex.param("cid") + ".m3u8?time=" + ex.param("time"))).append("}}");
            default -> { return false; }
        }
        return json(ex, 200, b.toString());
    }

    // --- public-key API: api.iptvx.tv, header x-public-key ---

    private static boolean keyApi(StandInServer.Exchange ex) throws IOException {
        if (ex.path.equals("/storage/media.json")) {
            // The media list is public: movies and series of vod.txt, played at the stream host.
            StringBuilder b = new StringBuilder("{");
            for (String kind : new String[]{"movie", "series"}) {
                b.append(kind.equals("movie") ? "\"movies\":[" : "],\"series\":[");
                int n = 0;
                for (String[] v : PlaylistHosts.rows("vod.txt")) {
                    if (!v[0].equals(kind)) continue;
                    b.append(n++ == 0 ? "" : ",").append("{\"id\":").append(q(v[1])).append(",\"title\":").append(q(v[2]))
                            .append(",\"url\":").append(q("/vod/" + v[1] + ".mp4")).append(",\"group\":").append(q(v[3])).append(",\"genre\":").append(q(v[3])).append('}');
                }
            }
            return json(ex, 200, b.append("]}").toString());
        }
        PlaylistHosts.Account a = PlaylistHosts.find(null, null, ex.header("x-public-key"));
        if (a == null) return json(ex, 401, "{\"error\":\"Invalid public key\"}");
        String privateToken = "p" + a.token() + "x";
        if (ex.path.equals("/auth/info")) {
            return json(ex, 200, "{\"data\":{\"package\":\"Basic\",\"end_time\":" + PlaylistHosts.expiry(a) + ",\"devices_num\":2,\"server\":\"s01\","
                    + "\"public_token\":" + q(a.token()) + ",\"private_token\":" + q(privateToken) + "}}");
        }
        if (!ex.path.equals("/streams")) return false;
        if (a.expired()) return json(ex, 200, "{\"data\":[]}");
        StringBuilder b = new StringBuilder("{\"data\":[");
        for (String[] c : PlaylistHosts.rows("channels.txt")) {
            item(b).append("{\"name\":").append(q(c[1])).append(",\"url\":").append(q("http://s01.iptvx.tv/live/" + c[0] + "/index.m3u8"))
                    .append(",\"logo\":").append(q("http://api.iptvx.tv/logo/" + c[0] + ".png")).append(",\"category\":").append(q(c[2]))
                    .append(",\"alias\":").append(q("ch" + c[0])).append(",\"sort\":").append(c[0]).append(",\"archive\":").append(c[3].equals("0") ? 0 : 1)
                    .append(",\"archive_days\":").append(c[3]).append(",\"proxy_url\":").append(q("http://s01.iptvx.tv/live/" + privateToken + "/" + c[0] + ".m3u8"))
                    .append(",\"is_hd\":true}");
        }
        return json(ex, 200, b.append("]}").toString());
    }

    // --- game streams: api2.goodgame.ru/v2/streams?page=N&adult=0|1, two streams a page ---

    private static boolean games(StandInServer.Exchange ex) throws IOException {
        int page = Integer.parseInt(ex.param("page"));
        boolean adult = "1".equals(ex.param("adult"));
        String[] games = {"Chess", "Racing", "Puzzle", "Strategy"};
        StringBuilder b = new StringBuilder("{\"_embedded\":{\"streams\":[");
        for (int i = 0; i < 2; i++) {
            int n = page * 10 + i;
            String game = games[(page + i) % games.length];
            item(b).append("{\"request_key\":").append(q("s" + n)).append(",\"key\":").append(q("Streamer " + n))
                    .append(",\"broadcast_started\":").append(q(String.valueOf(System.currentTimeMillis() / 1000 - 600)))
                    .append(",\"channel\":{\"thumb\":\"//goodgame.ru/thumb/").append(n).append(".jpg\",\"img\":").append(q("http://goodgame.ru/img/" + n + ".png"))
                    .append(",\"title\":").append(q((adult ? "18+ " : "") + game + " with streamer " + n)).append(",\"description\":\"<p>Live</p>\",")
                    .append("\"games\":[{\"title\":").append(q(game)).append(",\"url\":").append(q(game.toLowerCase())).append("}],\"gg_player_src\":")
                    .append(q(String.valueOf(n))).append("}}");
        }
        return json(ex, 200, b.append("]}}").toString());
    }

    // --- helpers ---

    private static List<String> groups(List<String[]> rows, int column, String kind) {
        List<String> groups = new ArrayList<>();
        for (String[] r : rows) {
            if ((kind == null || r[0].equals(kind)) && !groups.contains(r[column])) groups.add(r[column]);
        }
        return groups;
    }

    private static void categories(StringBuilder b, List<String> names, int firstId) {
        for (int i = 0; i < names.size(); i++) {
            item(b).append("{\"category_id\":").append(q(String.valueOf(firstId + i))).append(",\"category_name\":").append(q(names.get(i)))
                    .append(",\"parent_id\":0}");
        }
    }

    /** Adds the comma before every element but the first of a JSON array being built. */
    private static StringBuilder item(StringBuilder b) {
        char end = b.charAt(b.length() - 1);
        return end == '[' ? b : b.append(',');
    }

    private static String q(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean json(StandInServer.Exchange ex, int code, String body) throws IOException {
        ex.send(code, "application/json", body);
        return true;
    }
}
