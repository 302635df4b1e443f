package app.iptv.provider;

import android.net.Uri;

import java.util.List;

import app.epg.parse.vod.VodCatalogLoader;
import app.epg.parse.vod.VodItem;
import app.text.index.UrlBuilder;
import app.channel.list.LoadStatus;

public final class FoxTvSource extends PlaylistSource {
    public FoxTvSource() {
        super(null, null, null, null, 15);
    }

    @Override
    public int getForcedFormat() {
        return 1;
    }

    @Override
    public Uri getUri() {
        // Both credentials become path segments, so if either is missing there is no playlist URL.
        if (getConfig().login == null || getConfig().password == null) {
            return null;
        }
        n1.p.c.j.e("pl.fox-tv.fun", "s");
        n1.p.c.j.e("pl.fox-tv.fun", "url");
        // Prepend a scheme when the host has none
        Uri.Builder builder = Uri.parse(!n1.u.f.d("pl.fox-tv.fun", "://", false, 2) ? "http://pl.fox-tv.fun" : "pl.fox-tv.fun").buildUpon();
        n1.p.c.j.d(builder, "Uri.parse(ensureScheme(s, https)).buildUpon()");
        UrlBuilder urlBuilder = new UrlBuilder(builder);
        String str = getConfig().login;
        urlBuilder.uriBuilder.appendPath(str);
        String str2 = getConfig().password;
        urlBuilder.uriBuilder.appendPath(str2);
        urlBuilder.uriBuilder.appendPath("tv.m3u");
        urlBuilder.addParam("hlsa", "multi");
        return urlBuilder.build();
    }

    @Override
    public List<VodItem> loadVodItems(VodItem vodItem, LoadStatus loadStatus) {
        n1.p.c.j.e(loadStatus, "ctx");
        // VOD is one flat catalog. Only the root request, with a null parent, loads it, and any
        // sub-group request returns early.
        if (vodItem != null) {
            return n1.l.l.d;
        }
        n1.p.c.j.e("pl.fox-tv.fun", "s");
        n1.p.c.j.e("pl.fox-tv.fun", "url");
        Uri.Builder builder = Uri.parse(!n1.u.f.d("pl.fox-tv.fun", "://", false, 2) ? "http://pl.fox-tv.fun" : "pl.fox-tv.fun").buildUpon();
        n1.p.c.j.d(builder, "Uri.parse(ensureScheme(s, https)).buildUpon()");
        n1.p.c.j.e(builder, "builder");
        builder.appendPath(getConfig().login);
        builder.appendPath(getConfig().password);
        // The VOD list sits beside the live list as vod.m3u under the same credential path.
        builder.appendPath("vod.m3u");
        String builder2 = builder.toString();
        n1.p.c.j.d(builder2, "builder.toString()");
        return new VodCatalogLoader(builder2).load(loadStatus);
    }
}
