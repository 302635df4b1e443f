/*
 * Stand-in (not part of the app): the live streams of the user's playlist host "playlist.local".
 * A channel whose row in channels.txt names the stream type mpd has a DASH stream of an hour: its
 * manifest lists one WebVTT subtitle track a row of subtitles.txt, and each track is one cue of
 * that row's text over the hour, and a video track of the picture that the row names (size and
 * frame rate), whose file is not served; the other channels' HLS stream (m3u8) is a live media
 * playlist of one segment. No picture or sound is served. Unknown or expired subscribers get 403.
 */
package stubs.server;

import java.io.IOException;

public final class StreamHost implements StandInServer.Handler {

    @Override
    public boolean serve(StandInServer.Exchange ex) throws IOException {
        String[] seg = ex.path.replaceFirst("^/", "").split("/");
        if (!ex.host.equals("playlist.local") || seg.length != 3 || !seg[0].equals("live")) return false;
        String id = seg[2].replaceFirst("[.-].*", "");
        for (String[] c : PlaylistHosts.rows("channels.txt")) {
            if (!c[0].equals(id)) continue;
            PlaylistHosts.Account a = seg[1].equals("public") ? PlaylistHosts.Account.PUBLIC : PlaylistHosts.find(null, null, seg[1]);
            if (a == null || a.expired()) return PlaylistHosts.deny(ex);
            if (PlaylistHosts.stream(c).endsWith(".mpd")) return dash(ex, c, seg[2]);
            // An HLS stream: a live media playlist of one segment, which names no playlist to include.
            ex.send(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + id + "-0.ts\n");
            return true;
        }
        return false;
    }

    /** The manifest (id.mpd) or a subtitle track (id-language.vtt) of channel c's stream. */
    private static boolean dash(StandInServer.Exchange ex, String[] c, String file) throws IOException {
        StringBuilder manifest = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
                + " mediaPresentationDuration=\"PT1H\" minBufferTime=\"PT2S\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\">\n<Period id=\"0\">\n");
        for (String[] s : PlaylistHosts.rows("subtitles.txt")) {
            String track = c[0] + "-" + s[0] + ".vtt";
            if (file.equals(track)) {
                ex.send(200, "text/vtt", "WEBVTT\n\n00:00:00.000 --> 01:00:00.000\n" + s[1].replace("{name}", c[1]) + "\n");
                return true;
            }
            manifest.append("<AdaptationSet contentType=\"text\" mimeType=\"text/vtt\" lang=\"").append(s[0]).append("\"><Representation id=\"")
                    .append(s[0]).append("\" bandwidth=\"2000\"><BaseURL>").append(track).append("</BaseURL></Representation></AdaptationSet>\n");
        }
        if (c.length > 5) {
            String[] picture = c[5].split("\u00d7");
            manifest.append("<AdaptationSet contentType=\"video\" mimeType=\"video/mp4\" codecs=\"avc1.640028\" width=\"").append(picture[0])
                    .append("\" height=\"").append(picture[1]).append("\" frameRate=\"").append(picture[2])
                    .append("\"><Representation id=\"video\" bandwidth=\"4000000\"><BaseURL>").append(c[0]).append("-video.mp4</BaseURL></Representation></AdaptationSet>\n");
        }
        if (file.equals(c[0] + ".mpd")) {
            ex.send(200, "application/dash+xml", manifest.append("</Period>\n</MPD>\n").toString());
        } else {
            ex.send(404, "text/plain", "no stream file " + file);
        }
        return true;
    }
}
