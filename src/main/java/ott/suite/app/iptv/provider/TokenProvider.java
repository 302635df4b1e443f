package ott.suite.app.iptv.provider;

import android.net.Uri;

import app.iptv.provider.PlaylistSource;

/**
 * Playlist at the user's address, asked for with the subscriber's token as a query parameter
 * (?token=). The services that name the credential otherwise extend this one.
 */
public class TokenProvider extends PlaylistSource {
    public final String param;

    public TokenProvider() {
        this("token");
    }

    protected TokenProvider(String param) {
        super(null, null, null, null, 15);
        this.param = param;
    }

    protected String credential() {
        return getConfig().token;
    }

    @Override
    public Uri getUri() {
        Uri base = super.getUri();
        String value = credential();
        return base == null || value == null ? null : base.buildUpon().appendQueryParameter(param, value).build();
    }
}
