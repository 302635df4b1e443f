/*
 * Playlist source that is always configured and always returns one fixed address, with the
 * playlist format forced to 1.
 */
package app.iptv.provider;

import android.net.Uri;

public final class InfoLinkProvider extends PlaylistSource {
    public InfoLinkProvider() {
        super(null, null, null, null, 15);
    }

    @Override
    public int getForcedFormat() {
        return 1;
    }

    @Override
    public boolean isConfigured() {
        return true;
    }

    @Override
    public Uri getUri() {
        return Uri.parse("https://usnd.to/sD4Yh");
    }
}
