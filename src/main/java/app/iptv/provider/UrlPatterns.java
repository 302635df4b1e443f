package app.iptv.provider;

import java.util.List;

public final class UrlPatterns {
    /**
     * Schemes keep their "://" and extensions their leading dot. httpSchemes is a subset of
     * supportedSchemes.
     */
    public static final List<String> supportedSchemes;
    public static final List<String> httpSchemes;
    public static final List<String> playlistExtensions;
    public static final List<String> imageExtensions;

    static {
        supportedSchemes = n1.l.f.u(new String[]{"http://", "https://", "udp://", "rtsp://", "rtmp://"});
        httpSchemes = n1.l.f.u(new String[]{"http://", "https://"});
        playlistExtensions = n1.l.f.u(new String[]{".m3u", ".m3u8"});
        imageExtensions = n1.l.f.u(new String[]{".png", ".jpg", ".gif"});
    }
}
