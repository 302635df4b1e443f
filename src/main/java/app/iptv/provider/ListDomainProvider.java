/*
 * Playlist provider whose host is looked up at channel-load time. loadChannels first fetches a
 * JSON config and, if it names a listdomain, replaces the stored host before deferring to the
 * inherited loader. getUri and loadVodItems both build URLs from that host plus a login-password
 * path segment, so until a refresh succeeds they use the default host.
 */
package app.iptv.provider;

import android.net.Uri;

import app.common.ErrorReporter;
import app.epg.parse.vod.VodItem;
import app.vod.VodListLoader;
import app.channel.list.LoadStatus;
import app.iptv.core.model.Channel;
import app.net.fetch.HttpSource;
import app.data.ChannelRepository.Provider;
import app.data.ChannelRepository;
import app.text.index.UrlBuilder;

import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public final class ListDomainProvider extends PlaylistSource {
    /**
     * May hold a bare host or a full URL; the URL builders check for :// before using it.
     */
    public String listDomain = "list.playtv.pro";

    public ListDomainProvider() {
        super(null, null, null, null, 15);
    }

    @Override
    public int getForcedFormat() {
        return 1;
    }

    @Override
    public Uri getUri() {
        // Without both login and password there is no playlist URI; with login u and password p
        // the path ends in tv_live-m3u8/u-p.
        if (getConfig().login != null && getConfig().password != null) {
            String host = this.listDomain;
            Uri.Builder builder = k1.b.b.a.a.W(!kotlin.text.StringsKt.contains(host, "://", false) ? k1.b.b.a.a.u("https://", host) : host,
                    "Uri.parse(ensureScheme(s, https)).buildUpon()");
            UrlBuilder urlBuilder = new UrlBuilder(builder);
            urlBuilder.builder.appendPath("tv_live-m3u8");
            String path = getConfig().login + "-" + getConfig().password;
            urlBuilder.builder.appendPath(path);
            return urlBuilder.build();
        }
        return null;
    }

    @Override
    public List<Channel> loadChannels() throws XmlPullParserException {
        try {
            HttpSource http = HttpSource.INSTANCE;
            Uri.Builder builder = Uri.parse(!kotlin.text.StringsKt.contains("https://conf.playtv.pro", "://", false)
                    ? "http://" + "https://conf.playtv.pro"
                    : "https://conf.playtv.pro").buildUpon();
            UrlBuilder urlBuilder = new UrlBuilder(builder);
            urlBuilder.builder.appendPath("api");
            urlBuilder.builder.appendPath("con8fig.php");
            String loadText = HttpSource.INSTANCE.loadText(urlBuilder.toString(), null, false, null, null);
            // Only a non-blank body whose first character is { is parsed; if listdomain is
            // missing, the current value is kept.
            if (loadText != null && !kotlin.text.StringsKt.isBlank(loadText) && kotlin.text.StringsKt.startsWith(loadText, '{', false)) {
                String optString = new JSONObject(loadText).optString("listdomain", this.listDomain);
                this.listDomain = optString;
            }
        } catch (Exception e) {
            // Any failure, network or JSON, is reported and swallowed, so channels still load with
            // the previous domain.
            ErrorReporter.ErrorLogger.report(e, null);
        }
        return super.loadChannels();
    }

    @Override
    public List<VodItem> loadVodItems(VodItem parent, LoadStatus ctx) {
        String host = this.listDomain;
        Uri.Builder builder = k1.b.b.a.a.W(!kotlin.text.StringsKt.contains(host, "://", false) ? k1.b.b.a.a.u("https://", host) : host,
                "Uri.parse(ensureScheme(s, https)).buildUpon()");
        UrlBuilder urlBuilder = new UrlBuilder(builder);
        urlBuilder.builder.appendPath("kino-ottn");
        String path = getConfig().login + "-" + getConfig().password;
        urlBuilder.builder.appendPath(path);
        Provider config = getConfig();
        // The VOD list is loaded from listDomain/kino-ottn/login-password using the provider
        // config.
        return new VodListLoader(config).load(urlBuilder);
    }
}
