package ott.suite.app.iptv.provider;

import android.net.Uri;

import app.iptv.provider.PlaylistSource;

/**
 * M3U playlist of a service at a fixed host, named by the subscriber's token:
 * http://<host>/<token>.m3u. One class serves several services that differ only by host.
 */
public final class HostProvider extends PlaylistSource {
    public final String host;

    public HostProvider(String host) {
        super(null, null, null, null, 15);
        this.host = host;
    }

    @Override
    public int getForcedFormat() {
        return 1;
    }

    @Override
    public Uri getUri() {
        String token = getConfig().token;
        return token == null ? null : new Uri.Builder().scheme("http").encodedAuthority(host).appendPath(token + ".m3u").build();
    }
}
