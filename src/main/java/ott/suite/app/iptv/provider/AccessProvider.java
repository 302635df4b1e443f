package ott.suite.app.iptv.provider;

/**
 * Playlist at the user's address, asked for with an access token (?access_token=).
 */
public final class AccessProvider extends TokenProvider {
    public AccessProvider() {
        super("access_token");
    }
}
