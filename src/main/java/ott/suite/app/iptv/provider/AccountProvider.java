/*
 * Builds the account playlist address by appending login, password and playlist.m3u as path
 * segments to the configured base address.
 */
package ott.suite.app.iptv.provider;

import android.net.Uri;

import app.iptv.provider.PlaylistSource;

/**
 * Playlist of a subscriber account under the user's address:
 * <url>/<login>/<password>/playlist.m3u.
 */
public final class AccountProvider extends PlaylistSource {
    public AccountProvider() {
        super(null, null, null, null, 15);
    }

    @Override
    public Uri getUri() {
        Uri base = super.getUri();
        // Gives no address unless the base, login and password are all set. appendPath encodes
        // each value, so a slash in a password stays inside its own segment.
        if (base == null || getConfig().login == null || getConfig().password == null) return null;
        return base.buildUpon().appendPath(getConfig().login).appendPath(getConfig().password)
                .appendPath("playlist.m3u").build();
    }
}
