/*
 * Playlist source whose URI is the provider's base path followed by the settings token and ".m3u".
 * Without a token there is no URI, and the playlist format is forced to 1.
 */
package app.iptv.provider;

import android.net.Uri;

public final class ProsToTvProvider extends PlaylistSource {
    public ProsToTvProvider() {
        super(null, null, null, null, 15);
    }

    @Override
    public int getForcedFormat() {
        return 1;
    }

    @Override
    public Uri getUri() {
        String value = getSettings().token;
        return value == null ? null : Uri.parse(new StringBuilder("http://my.prosto.tv/").append(value).append(".m3u").toString());
    }
}
