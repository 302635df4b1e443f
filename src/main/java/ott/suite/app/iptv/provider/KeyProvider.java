package ott.suite.app.iptv.provider;

/**
 * Playlist at the user's address, asked for with the subscriber's key (?key=).
 */
public final class KeyProvider extends TokenProvider {
    public KeyProvider() {
        super("key");
    }
}
