package app.iptv.provider;

import android.net.Uri;

import app.epg.parse.CatchupType;

public final class SharavozProvider extends PlaylistSource {
    public SharavozProvider() {
        super(null, null, null, null, 15);
        // Every channel from this source uses Flussonic catchup.
        this.catchupType = CatchupType.Flussonic;
    }

    @Override
    public int getForcedFormat() {
        return 1;
    }

    @Override
    public Uri getUri() {
        String token = getConfig().token;
        // Without a token there is no playlist URL.
        if (token == null || n1.u.f.q(token)) {
            return null;
        }
        // The token is its own path segment, so appendPath encodes any reserved characters in it.
        return Uri.parse("http://sharavoz.tv/iptv/p/").buildUpon().appendPath(getConfig().token)
                .appendPath("Sharavoz.Tv.navigator-ott.m3u").build();
    }
}
