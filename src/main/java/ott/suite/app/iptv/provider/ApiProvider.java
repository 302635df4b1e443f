package ott.suite.app.iptv.provider;

import android.net.Uri;

import app.iptv.provider.PlaylistSource;

/**
 * Playlist that a service's API hands out for the subscriber's token:
 * <url>/api/playlist?token=<token>.
 */
public final class ApiProvider extends PlaylistSource {
    public ApiProvider() {
        super(null, null, null, null, 15);
    }

    @Override
    public Uri getUri() {
        Uri base = super.getUri();
        String token = getConfig().token;
        if (base == null || token == null) return null;
        return base.buildUpon().appendPath("api").appendPath("playlist").appendQueryParameter("token", token).build();
    }
}
