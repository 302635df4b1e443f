/*
 * Loads an M3U playlist over HTTP, turns its header attributes into provider-wide catchup, logo
 * and EPG settings, and turns each entry into a Channel. Programme data is then fetched as JSON
 * per channel from epgUrl and passed to an EpgBatchSaver. HeaderHandler writes the fields and
 * EntryHandler, hasEpg, getEpgUrls and loadProgrammes read them, so those only reflect a playlist
 * after loadChannels has run. Stream and archive URLs get the config token put in place of
 * "{KEY}".
 */
package app.iptv.provider;

import android.net.Uri;

import app.common.ErrorReporter;
import app.iptv.core.common.TimeUtils;
import app.tv.core.model.BroadcastItem;
import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import app.net.fetch.HttpSource;
import app.iptv.core.provider.ProviderBase;
import app.epg.parse.M3uParser;
import app.epg.parse.M3uParser.Attribute;
import app.epg.ChannelSyncState;
import app.epg.EpgBatchSaver;
import app.epg.EpgSource;
import text.util.TextUtils2;
import app.tv.feed.model.ChannelInfo;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * Провайдер плейлиста M3U с программой передач из JSON API
 */
public final class M3uProvider extends ProviderBase {

    /**
     * These fields are set only by HeaderHandler. tvgUrl feeds getEpgUrls, logoUrl is a prefix for
     * entry logos, and epgUrl is the root of the per-channel programme API.
     */
    public String tvgUrl, logoUrl, epgUrl;
    /**
     * Keeps 72 hours (three days) unless a playlist header gives catchup days or seconds.
     */
    public int catchupHours = 72;
    /**
     * Becomes true from a header, or from the first entry that carries any catchup or tvg-rec
     * attribute.
     */
    public boolean hasCatchup;

    @Override
    public final int getProviderType() {
        return 3;
    }

    @Override
    public final boolean isConfigured() {
        return getConfig().url != null && getConfig().token != null;
    }

    @Override
    public final boolean hasEpg() {
        return this.epgUrl != null;
    }

    @Override
    public final boolean isCatchupEnabled() {
        return this.hasCatchup;
    }

    @Override
    public final double getCatchupWindow() {
        return this.catchupHours;
    }

    @Override
    public String getStreamUrl(Channel channel) {
        String url = channel.url;
        if (url == null) return null;
        String key = getConfig().token;
        return StringsKt.replace(url, "{KEY}", key == null ? "" : key, true);
    }

    @Override
    public final List<String> getEpgUrls(ChannelSyncState state) {
        return this.tvgUrl != null ? kotlin.collections.CollectionsKt.listOf(this.tvgUrl) : CollectionsKt.<String>emptyList();
    }

    @Override
    public List<Channel> loadChannels() {
        try {
            String playlistUrl = getSettings().url;
            if (playlistUrl == null) return new ArrayList<>();
            // A bare site root gets /ottplayer/playlist.m3u appended. Any other URL gives null
            // here and is loaded exactly as configured.
            Uri playlistUri = buildPlaylistUri(playlistUrl);
            String result = HttpSource.INSTANCE.loadText(playlistUri != null ? playlistUri.toString() : playlistUrl, null, false, null, null);
            if (result == null) return new ArrayList<>();
            // Content that does not begin with "#EXTM3U" (matched case-sensitively) gives an empty
            // list.
            if (!StringsKt.startsWith(result, "#EXTM3U", false)) return new ArrayList<>();
            HashMap<String, ChannelGroup> groupList = new HashMap<>();
            List<Channel> list = new ArrayList<>();
            // No method is called on the parser, so the entry callbacks must fill list while it is
            // being constructed. EntryHandler reads logoUrl and hasCatchup, so its results depend
            // on the header callback having run first. groupList is shared across all entries
            // through resolveGroup.
            new M3uParser(new BufferedReader(new StringReader(result)), new M3uParser.Listener(new HeaderHandler(), new EntryHandler(groupList, list)));
            return list;
        } catch (Exception ex) {
            // Any failure is reported and yields an empty list rather than a partial one.
            ErrorReporter.report(ex, null);
            return new ArrayList<>();
        }
    }

    private class HeaderHandler extends Lambda<Unit> implements Function1<Map<Attribute, ? extends String>, Unit> {

        HeaderHandler() {
            super(1);
        }

        @Override
        public Unit invoke(Map<Attribute, ? extends String> data) {
            // Recomputed on each header callback from any of the three header catchup attributes.
            M3uProvider.this.hasCatchup = data.containsKey(Attribute.HEAD_CATCHUP) ||
                    data.containsKey(Attribute.HEAD_CATCHUP_DAYS) || data.containsKey(Attribute.HEAD_CATCHUP_TIME);
            if (data.containsKey(Attribute.HEAD_CATCHUP_DAYS)) {
                // Converts days to hours, so "7" gives 168. An unparsable value gives 0.
                M3uProvider.this.catchupHours = TextUtils2.parseIntOrDefault(data.get(Attribute.HEAD_CATCHUP_DAYS), 0) * 24;
            }
            if (data.containsKey(Attribute.HEAD_CATCHUP_TIME)) {
                // Converts seconds to hours with integer division, so 259200 gives 72 and 5400
                // gives 1. Because this runs after the days check, it wins when both are present.
                M3uProvider.this.catchupHours = TextUtils2.parseIntOrDefault(data.get(Attribute.HEAD_CATCHUP_TIME), 0) / 60 / 60;
            }
            // Null when the header has no such attribute, which makes hasEpg false and
            // loadProgrammes return without doing anything.
            M3uProvider.this.epgUrl = data.get(Attribute.HEAD_URL_EPG);
            M3uProvider.this.logoUrl = data.get(Attribute.HEAD_URL_LOGO);
            String url = data.get(Attribute.HEAD_URL_TVG);
            // An XMLTV URL ending in ".zip" is dropped, so getEpgUrls returns an empty list.
            M3uProvider.this.tvgUrl = (url != null && StringsKt.endsWith(url, ".zip", false)) ? null : data.get(Attribute.HEAD_URL_TVG);
            return Unit.INSTANCE;
        }
    }

    private class EntryHandler extends Lambda<Unit> implements Function2<Map<Attribute, ? extends String>, String, Unit> {

        private final HashMap<String, ChannelGroup> groupList;
        private final List<Channel> list;

        EntryHandler(HashMap<String, ChannelGroup> groupList, List<Channel> list) {
            super(2);
            this.groupList = groupList;
            this.list = list;
        }

        @Override
        public Unit invoke(Map<Attribute, ? extends String> data, String url) {
            String name = data.get(Attribute.NAME);
            if (name == null) return Unit.INSTANCE;
            // Only ever turns the flag on. An entry never resets it to false.
            if (!M3uProvider.this.hasCatchup && (data.containsKey(Attribute.CATCHUP) ||
                    data.containsKey(Attribute.CATCHUP_DAYS) || data.containsKey(Attribute.CATCHUP_TIME) ||
                    data.containsKey(Attribute.TVG_REC))) {
                M3uProvider.this.hasCatchup = true;
            }
            String logo = null;
            if (data.get(Attribute.TVG_LOGO) != null && M3uProvider.this.logoUrl != null) {
                logo = M3uProvider.this.logoUrl + data.get(Attribute.TVG_LOGO);
            }
            String tvgName = data.get(Attribute.TVG_NAME);
            ChannelGroup group = M3uProvider.this.resolveGroup(data, groupList);
            Channel ch = new Channel();
            ch.setIdAndName(data.get(Attribute.CH_ID), name);
            ch.setName(name);
            ch.setTvgName(tvgName);
            ch.group = group;
            ch.url = url;
            // Falls back to the channel id when tvg-id is absent; loadProgrammes only queries channels
            // where this is non-null.
            ch.epgId = (data.get(Attribute.TVG_ID) != null) ? data.get(Attribute.TVG_ID) : data.get(Attribute.CH_ID);
            // Only absolute http or https logos are kept. Otherwise ch.logo is left untouched, and
            // so is a logo that normalizes to null.
            if (logo != null && !StringsKt.isBlank(logo) && StringsKt.contains(logo, "://", false)
                    && StringsKt.startsWith(logo, "http", false)) {
                String normalizedLogo = TextUtils2.normalizeUrl(logo);
                if (normalizedLogo != null) {
                    ch.logo = normalizedLogo;
                }
            }
            // Set per entry, whatever hasCatchup is: tvg-rec must be exactly "1", or a catchup
            // attribute must be present.
            ch.hasArchive = "1".equals(data.get(Attribute.TVG_REC)) || data.containsKey(Attribute.CATCHUP);
            list.add(ch);
            return Unit.INSTANCE;
        }
    }

    @Override
    public final void loadProgrammes(Collection<Channel> channels, ChannelSyncState state, EpgSource.EpgListener listener) {
        String root = this.epgUrl;
        if (root == null) return;
        final List<ChannelInfo> shows = new ArrayList<>();
        List<Channel> withEpgId = new ArrayList<>();
        // Channels without an epgId cannot form a request URL, so they are left out.
        for (Channel channel : channels) {
            if (channel.epgId != null) {
                withEpgId.add(channel);
            }
        }
        for (Channel ch : withEpgId) {
            // Checked before each channel. Once running is false, the remaining channels are
            // neither fetched nor saved.
            if (!getConfig().running) {
                return;
            }
            try {
                // The same list object is passed to every save and cleared for the next channel.
                shows.clear();
                String result = HttpSource.INSTANCE.loadText(Uri.parse(root).buildUpon().appendPath("channel").appendPath(ch.epgId).toString(), null, false, null, null);
                if (result == null) continue;
                JSONObject json = new JSONObject(result);
                // Each top-level value that is an object is one programme. Values that are not
                // objects are skipped.
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    JSONObject obj = json.optJSONObject(keys.next());
                    if (obj == null) continue;
                    String name = obj.optString("name");
                    if (name == null) continue;
                    int start = obj.optInt("time", 0);
                    int end = obj.optInt("time_to", 0);
                    // Without time_to, the end is start plus duration, so time 1000 and duration
                    // 1800 give 2800.
                    if (end == 0) {
                        end = start + obj.optInt("duration", 0);
                    }
                    String desc = obj.optString("descr");
                    if (start == 0 || end == 0) continue;
                    // Times arrive in seconds and are multiplied by 1000L, so the product is a
                    // long and cannot overflow int.
                    ChannelInfo progInfo = new ChannelInfo(start * 1000L, end * 1000L, ch.id);
                    progInfo.setTitle(name);
                    progInfo.description = desc;
                    shows.add(progInfo);
                }
            } catch (Exception ex) {
                // канал с ошибкой загрузки или разбора пропускается
                continue;
            }
            // The listener must be an EpgBatchSaver. This cast sits outside any try, so a
            // different listener ends the whole loop with ClassCastException.
            EpgBatchSaver saver = (EpgBatchSaver) listener;
            try {
                saver.saveShows(ch, shows);
            } catch (Exception ex) {
                // ошибка сохранения не прерывает загрузку остальных каналов
            }
        }
    }

    /**
     * Постороение URI для парсинга в случае, если 'url' - корень сайта, иначе null
     */
    public Uri buildPlaylistUri(String urlStr) {
        Uri uri = Uri.parse(!StringsKt.contains(urlStr, "://", false) ? "http://" + urlStr : urlStr);
        // A query or fragment means a specific playlist address was given, so no root URI is
        // built.
        if (uri.getQuery() != null || uri.getFragment() != null) {
            return null;
        }
        if (uri.getPath() != null) {
            String path = uri.getPath();
            if (path.length() >= 2) {
                return null;
            }
        }
        return uri
                .buildUpon()
                .appendPath("ottplayer")
                .appendPath("playlist.m3u")
                .build();
    }

    @Override
    public String getArchiveUrl(Channel channel, BroadcastItem item, int timeShift) {
        Uri.Builder builder = Uri.parse(getStreamUrl(channel)).buildUpon();
        // The archive start is the item start shifted by timeShift.
        builder.appendQueryParameter("archive", String.valueOf(item.start + timeShift));
        TimeUtils timeUtils = TimeUtils.INSTANCE;
        // The window after the start is the item length clamped to between 7200 and 10800. A
        // length of 1800 gives 7200, and a length of 14400 gives 10800.
        builder.appendQueryParameter("archive_end", String.valueOf((item.start + timeShift) + Math.min(Math.max(60L * 60 * 2, item.lengthSeconds()), 60L * 60 * 3)));
        return builder.toString();
    }
}
