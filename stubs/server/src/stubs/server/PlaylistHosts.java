/*
 * Stand-in (not part of the app): the playlist hosts of the fixed-host providers and the user's
 * playlist host "playlist.local". Each playlist is built from the request's credentials and the
 * data files accounts.txt, channels.txt and vod.txt: unknown credentials get 403, an expired
 * account gets a playlist whose billing header lies in the past and that holds no channels.
 */
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PlaylistHosts implements StandInServer.Handler {

    /** One subscriber of accounts.txt; PUBLIC stands for a playlist that needs no credentials. */
    record Account(String login, String password, String token, boolean expired) {
        static final Account PUBLIC = new Account(null, null, null, false);

        /** The path segment that stream URLs carry for this subscriber. */
        String key() {
            return token == null ? "public" : token;
        }
    }

    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : StandInServer.Exchange.data(file).split("\n")) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.trim().split(line.contains("|") ? "\\|" : "\\s+"));
        }
        return rows;
    }

    /** The account with this login and password, or with this token; null when none matches. */
    static Account find(String login, String password, String token) throws IOException {
        for (String[] r : rows("accounts.txt")) {
            boolean byLogin = login != null && r[0].equals(login) && r[1].equals(password);
            if (byLogin || (token != null && r[2].equals(token))) return new Account(r[0], r[1], r[2], r[3].equals("expired"));
        }
        return null;
    }

    /** A channel's stream file: its id and the stream type that its row names (HLS, m3u8, unless named). */
    static String stream(String[] c) {
        return c[0] + "." + (c.length > 4 ? c[4] : "m3u8");
    }

    /** Expiry in Unix seconds: a month ahead, or a day ago for an expired account. */
    static long expiry(Account a) {
        return System.currentTimeMillis() / 1000 + (a.expired ? -86400 : 30L * 86400);
    }

    @Override
    public boolean serve(StandInServer.Exchange ex) throws IOException {
        String h = ex.host;
        String[] seg = ex.path.replaceFirst("^/", "").split("/");
        String last = seg[seg.length - 1];
        String token = ex.param("token");
        // The stream paths that the playlists name are no playlists: 404, so that an include ends.
        if (seg.length > 2 && List.of("live", "movie", "series").contains(seg[0])) return false;
        if (h.equals("pl.tvshka.net")) {
            Account a = find(null, null, ex.param("uid"));
            if ("xml".equals(ex.param("type"))) return a == null ? deny(ex) : feed(ex);
            return m3u(ex, a, false);
        }
        if (h.equals("pl.fox-tv.fun") || h.equals("pl.maximum-tv.top")) {
            if (seg.length < 3) return deny(ex);
            return m3u(ex, find(seg[0], seg[1], null), last.equals("vod.m3u"));
        }
        if (h.equals("app.greatiptv.cc") && seg.length > 2) return m3u(ex, find(null, null, seg[2]), false);
        if (h.equals("usnd.to") || h.equals("surl.li")) {
            // The short links that InfoLinkProvider and GreatIptvSource ask for; others 404.
            return ex.path.equals(h.equals("usnd.to") ? "/sD4Yh" : "/gmcz") && m3u(ex, Account.PUBLIC, h.equals("surl.li"));
        }
        if (h.equals("www.ipstream.one") || h.equals("www.ishara.tv")) {
            String[] c = last.replaceFirst("^m3u_plus-", "").split("-");
            return c.length < 2 ? deny(ex) : m3u(ex, find(c[0], c[1], null), h.equals("www.ishara.tv"));
        }
        if (h.equals("conf.playtv.pro")) {
            ex.send(200, "application/json", "{\"listdomain\":\"list.playtv.pro\"}");
            return true;
        }
        if ((h.startsWith("list.") || h.equals("lis.tvdosug.net")) && seg.length == 2) {
            int dash = last.indexOf('-');
            if (dash < 0) return deny(ex);
            return m3u(ex, find(last.substring(0, dash), last.substring(dash + 1), null), seg[0].equals("kino-ottn"));
        }
        if (h.equals("pl.ottg.tv") || last.equals("get.php")) {
            return m3u(ex, find(ex.param("username"), ex.param("password"), null), "vod".equals(ex.param("output")));
        }
        if (h.endsWith(".play2paytv.space")) return m3u(ex, find(null, null, token), false);
        if (h.endsWith(".slynet.online") || h.endsWith(".toppro.xyz")) {
            String auth = ex.param("auth");
            return m3u(ex, auth == null ? null : find(null, null, auth.split(":")[0]), false);
        }
        if (h.equals("my.prosto.tv") || h.equals("strah.tv") || h.equals("iptv.team")) {
            return m3u(ex, find(null, null, last.replaceFirst("\\.m3u$", "")), false);
        }
        if (h.equals("sharavoz.tv") && seg.length > 3) return m3u(ex, find(null, null, seg[2]), false);
        if (h.equals("playlist.local")) return userHost(ex, seg, last);
        return false;
    }

    /** The user's own playlist host: the file name picks the format, the query the credentials. */
    private boolean userHost(StandInServer.Exchange ex, String[] seg, String last) throws IOException {
        if (seg.length == 2 && seg[0].equals("channel")) {
            // A channel's guide for M3uProvider: three hours of hourly programmes from the last hour.
            long hour = System.currentTimeMillis() / 3600000 * 3600 - 3600;
            StringBuilder b = new StringBuilder("{");
            for (int i = 0; i < 3; i++) {
                b.append(i == 0 ? "" : ",").append('"').append(i).append("\":{\"name\":\"Programme ").append(i + 1).append(" of ").append(last)
                        .append("\",\"time\":").append(hour + i * 3600).append(",\"time_to\":").append(hour + (i + 1) * 3600).append(",\"descr\":\"\"}");
            }
            ex.send(200, "application/json", b.append('}').toString());
            return true;
        }
        if (last.equals("link.txt")) {
            ex.send(200, "text/plain", "http://playlist.local/channels.xml\n");
            return true;
        }
        Account a = Account.PUBLIC;
        String token = ex.param("token");
        for (String name : new String[]{"key", "access_token", "code"}) {
            if (ex.param(name) != null) token = ex.param(name);
        }
        if (seg.length == 3 && last.equals("playlist.m3u")) a = find(seg[0], seg[1], null);
        else if (ex.param("username") != null || token != null) a = find(ex.param("username"), ex.param("password"), token);
        if (a == null) return deny(ex);
        List<String[]> ch = a.expired ? List.of() : rows("channels.txt");
        String base = "http://playlist.local/live/" + a.key() + "/";
        StringBuilder b = new StringBuilder();
        switch (last) {
            case "channels.xml" -> {
                b.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<items>\n");
                for (String[] c : ch) b.append("<category><category_id>").append(c[2]).append("</category_id><category_title>").append(c[2]).append("</category_title></category>\n");
                for (String[] c : ch) b.append("<channel><title>").append(c[1]).append("</title><stream_url>").append(base).append(stream(c)).append("</stream_url><category_id>").append(c[2]).append("</category_id></channel>\n");
                b.append("</items>\n");
            }
            case "webtv.xml" -> {
                b.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<webtvs>\n");
                for (String[] c : ch) b.append("<webtv title=\"").append(c[1]).append("\" url=\"").append(base).append(stream(c)).append("\" iconsrc=\"http://playlist.local/logo/").append(c[0]).append(".png\" />\n");
                b.append("</webtvs>\n");
            }
            case "list.txt" -> {
                String group = null;
                for (String[] c : ch) {
                    if (!c[2].equals(group)) b.append(group = c[2]).append(",#genre#\n");
                    b.append(c[1]).append(',').append(base).append(stream(c)).append('\n');
                }
            }
            case "list.xspf" -> {
                b.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<playlist version=\"1\" xmlns=\"http://xspf.org/ns/0/\">\n<trackList>\n");
                for (String[] c : ch) b.append("<track><title>").append(c[1]).append("</title><location>").append(base).append(stream(c)).append("</location><image>http://playlist.local/logo/").append(c[0]).append(".png</image></track>\n");
                b.append("</trackList>\n</playlist>\n");
            }
            case "userbouquet.tv" -> {
                b.append("#NAME Stand-in\n");
                for (String[] c : ch) b.append("#SERVICE 4097:0:1:0:0:0:0:0:0:0:").append((base + stream(c)).replace(":", "%3a")).append(":").append(c[1]).append("\n#DESCRIPTION ").append(c[1]).append('\n');
            }
            default -> {
                return m3u(ex, a, false);
            }
        }
        ex.send(200, last.endsWith(".txt") || last.endsWith(".tv") ? "text/plain" : "application/xml", b.toString());
        return true;
    }

    /** An archive feed of pl.tvshka.net: one name and archive depth in days a channel. */
    private static boolean feed(StandInServer.Exchange ex) throws IOException {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feeds>\n");
        for (String[] c : rows("channels.txt")) b.append("<feed><name>").append(c[1]).append("</name><archive>").append(c[3]).append("</archive></feed>\n");
        ex.send(200, "application/xml", b.append("</feeds>\n").toString());
        return true;
    }

    /** An extended M3U list of the live channels (or, for vod, of the VOD entries) for the account. */
    static boolean m3u(StandInServer.Exchange ex, Account a, boolean vod) throws IOException {
        if (a == null) return deny(ex);
        String base = "http://" + ex.host + "/";
        StringBuilder b = new StringBuilder("#EXTM3U url-tvg=\"http://playlist.local/epg.xml\" catchup=\"shift\" billed-till=\"")
                .append(expiry(a)).append('"').append(a.expired ? " billed-msg=\"Subscription expired\"" : "").append('\n');
        if (!a.expired && !vod) {
            for (String[] c : rows("channels.txt")) {
                b.append("#EXTINF:-1 tvg-id=\"").append(c[0]).append("\" tvg-logo=\"").append(base).append("logo/").append(c[0])
                        .append(".png\" group-title=\"").append(c[2]).append('"').append(c[3].equals("0") ? "" : " catchup-days=\"" + c[3] + "\"")
                        .append(',').append(c[1]).append('\n').append(base).append("live/").append(a.key()).append('/').append(stream(c)).append('\n');
            }
        }
        if (!a.expired) {
            for (String[] v : rows("vod.txt")) {
                b.append("#EXTINF:-1 type=\"").append(v[0]).append("\" group-title=\"").append(v[3]).append("\",").append(v[2]).append('\n')
                        .append(base).append(v[0]).append('/').append(a.key()).append('/').append(v[1]).append(".mp4\n");
            }
        }
        ex.send(200, "audio/x-mpegurl", b.toString());
        return true;
    }

    static boolean deny(StandInServer.Exchange ex) throws IOException {
        ex.send(403, "text/plain", "Access denied");
        return true;
    }
}
