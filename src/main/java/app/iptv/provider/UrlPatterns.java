/*
 * Constant lists of URL scheme prefixes and file suffixes, built once when the class is
 * initialised.
 */
package app.iptv.provider;

import java.util.List;

public final class UrlPatterns {
    public static final List<String> supportedSchemes;
    public static final List<String> httpSchemes;
    public static final List<String> playlistExtensions;
    public static final List<String> imageExtensions;

    static {
        // Each scheme entry includes "://", so it can be compared directly as a string prefix.
        // httpSchemes holds the two web schemes from this list.
        supportedSchemes = kotlin.collections.CollectionsKt.listOf(new String[]{"http://", "https://", "udp://", "rtsp://", "rtmp://"});
        httpSchemes = kotlin.collections.CollectionsKt.listOf(new String[]{"http://", "https://"});
        playlistExtensions = kotlin.collections.CollectionsKt.listOf(new String[]{".m3u", ".m3u8"});
        imageExtensions = kotlin.collections.CollectionsKt.listOf(new String[]{".png", ".jpg", ".gif"});
    }
}
