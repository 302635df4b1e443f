package ott.suite.app.iptv.provider;

/**
 * Playlist at the user's address, asked for with the service code that the subscriber was given
 * (?code=); the service answers only a valid code.
 */
public final class ServiceCodeCheck extends TokenProvider {
    public ServiceCodeCheck() {
        super("code");
    }
}
