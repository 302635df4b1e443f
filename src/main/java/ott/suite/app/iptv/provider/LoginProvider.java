package ott.suite.app.iptv.provider;

import android.net.Uri;

import app.iptv.provider.PlaylistSource;

/**
 * Playlist at the user's address, asked for with login and password as query parameters.
 */
public final class LoginProvider extends PlaylistSource {
    public LoginProvider() {
        super(null, null, null, null, 15);
    }

    @Override
    public Uri getUri() {
        Uri base = super.getUri();
        if (base == null || getConfig().login == null || getConfig().password == null) return null;
        return base.buildUpon().appendQueryParameter("username", getConfig().login)
                .appendQueryParameter("password", getConfig().password).build();
    }
}
