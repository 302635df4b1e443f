package ott.suite.app.iptv.provider;

import android.net.Uri;

import app.iptv.provider.PlaylistSource;

/**
 * M3U playlist of a service at a fixed list host, addressed by login and password in one path
 * segment, as ListDomainProvider does: http://<host>/tv_live-m3u8/<login>-<password>.
 */
public final class ListHostProvider extends PlaylistSource {
    public final String host;

    public ListHostProvider(String host) {
        super(null, null, null, null, 15);
        this.host = host;
    }

    @Override
    public int getForcedFormat() {
        return 1;
    }

    @Override
    public Uri getUri() {
        if (getConfig().login == null || getConfig().password == null) return null;
        return new Uri.Builder().scheme("http").encodedAuthority(host).appendPath("tv_live-m3u8")
                .appendPath(getConfig().login + "-" + getConfig().password).build();
    }
}
