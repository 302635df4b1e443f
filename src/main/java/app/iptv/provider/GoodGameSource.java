/*
 * Builds a live channel list from four pages of a streaming service's JSON API, fetched in
 * parallel. Each stream with a channel object also yields one current program, kept in the shared
 * programs map. loadChannels must run before loadProgrammes, because loadProgrammes only reads
 * that map and never fetches anything itself. On its first call loadChannels also schedules a
 * periodic reload that calls it again and saves any non-empty result to the channel repository.
 * Groups are shared across the workers through a concurrent map, so each game maps to one
 * ChannelGroup.
 */
package app.iptv.provider;

import android.text.Html;

import app.channel.list.AppServices;
import app.common.ErrorReporter;
import app.epg.ChannelSyncState;
import app.epg.EpgBatchSaver;
import app.epg.EpgSource;
import app.tv.feed.model.ChannelInfo;
import app.vod.genre.VodGenre;
import app.iptv.core.provider.ProviderBase;
import app.iptv.ProviderKind;
import app.iptv.ScheduledTask;
import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import app.net.fetch.HttpSource;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import text.util.TextUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GoodGameSource extends ProviderBase {
    /**
     * Kotlin's lazy computes the value once, on the first page request. Later changes to the adult
     * settings do not reach this instance.
     */
    public final Lazy<String> adultFlag = LazyKt.lazy(AdultParam.INSTANCE);
    /**
     * program per channel id, written by the parallel page workers and read by loadProgrammes;
     * entries are replaced, never removed
     */
    public final ConcurrentHashMap<String, ChannelInfo> programs = new ConcurrentHashMap<>();

    @Override
    public boolean hasPlaylist() {
        return true;
    }

    @Override
    public int getPriority() {
        return 9;
    }

    @Override
    public String getStreamUrl(Channel channel) {
        Intrinsics.checkNotNullParameter(channel, "channel");
        return channel.url;
    }

    @Override
    public List<Channel> loadChannels() {
        // The reload is scheduled only on the first call. The reload itself calls loadChannels,
        // which then skips this block because reloadTask is already set.
        if (this.reloadTask == null) {
            // the channel list is reloaded every 10 minutes
            long msec = (long) (60000.0 * 10);
            final class ReloadAction extends Lambda implements Function0 {
                public ReloadAction() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    java.util.List channels = GoodGameSource.this.loadChannels();
                    // An empty list, for example when every page failed and logged its error, is
                    // not saved. The stored channels therefore stay as they were.
                    if (!channels.isEmpty()) {
                        AppServices.channelRepository.saveChannels(GoodGameSource.this.getConfig(), channels, true);
                    }
                    return Boolean.TRUE;
                }
            }
            Function0 task = new ReloadAction();
            Intrinsics.checkNotNullParameter(task, "task");
            this.reloadTask = task;
            AppServices.INSTANCE.schedule(msec, new ScheduledTask(this, task, msec));
        }
        // The four page workers share this map. It is keyed by a game url or by the fixed generic
        // key, so channels of the same game end up in one group.
        ConcurrentHashMap groups = new ConcurrentHashMap(10);
        // one result list per page, so the pages keep their order
        java.util.List[] streams = new java.util.List[4];
        for (int i = 0; i < 4; i++) {
            streams[i] = new ArrayList();
        }
        final class PageFetcher extends Lambda implements Function1 {
            public PageFetcher() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                // pageNumber comes from the IntRange of 1 to 4 given to runParallel below.
                int pageNumber = ((Number) obj).intValue();
                try {
                    String url = "http://api2.goodgame.ru/v2/streams?page=" + pageNumber + "&adult=" + (String) adultFlag.getValue();
                    String response = HttpSource.INSTANCE.loadText(url, MapsKt.mapOf(new Pair<>("Accept", "application/json")), false, null, null);
                    // A null response adds no channels for this page.
                    if (response != null) {
                        JSONObject embedded = new JSONObject(response).optJSONObject("_embedded");
                        if (embedded != null) {
                            JSONArray items = embedded.optJSONArray("streams");
                            if (items != null) {
                                int len = items.length();
                                for (int i = 0; i < len; i++) {
                                    JSONObject item = items.getJSONObject(i);
                                    String uid = TextUtils2.trimToNull(item.optString("request_key"));
                                    // Entries without a non-blank request_key are skipped.
                                    // Otherwise the id becomes the fixed prefix plus the key, and
                                    // the display name falls back to that key when "key" is
                                    // absent.
                                    if (uid != null && uid.length() != 0) {
                                        String name = item.optString("key", uid);
                                        Channel channel = new Channel();
                                        Intrinsics.checkNotNullExpressionValue(name, "name");
                                        channel.setIdAndName("goodgame-" + uid, name);
                                        channel.setName(name);
                                        JSONObject channelJson = item.optJSONObject("channel");
                                        if (channelJson != null) {
                                            // uid2 holds the thumbnail address, which later
                                            // becomes the program icon, not the channel logo.
                                            String uid2 = TextUtils2.trimToNull(channelJson.optString("thumb"));
                                            String logo = channelJson.optString("img");
                                            // only absolute http(s) logo addresses are taken
                                            if (logo != null && !StringsKt.isBlank(logo) && StringsKt.contains(logo, "://", false)
                                                    && StringsKt.startsWith(logo, "http", false)) {
                                                String trimmedLogo = TextUtils2.trimToNull(logo);
                                                if (trimmedLogo != null) {
                                                    channel.logo = trimmedLogo;
                                                }
                                            }
                                            String title = channelJson.optString("title", name);
                                            long startDate = 0;
                                            String brs = item.optString("broadcast_started");
                                            // A non-empty broadcast_started is read as seconds and
                                            // turned into milliseconds, for example "120" becomes
                                            // 120000. A missing value falls back to the clock
                                            // corrected by ErrorReporter.timeOffset. A non-numeric
                                            // value throws and ends this page in the catch below.
                                            if (brs == null || brs.length() == 0) {
                                                startDate = System.currentTimeMillis() + ErrorReporter.timeOffset;
                                            } else {
                                                startDate = ((long) Integer.parseInt(brs)) * 1000;
                                            }
                                            // the program is assumed to run 8 hours from now
                                            long endDate = (long) (3600000.0 * 8) + (System.currentTimeMillis() + ErrorReporter.timeOffset);
                                            String description = TextUtils2.trimToNull(channelJson.optString("description"));
                                            if (description != null) {
                                                // HTML in the description is turned into plain text
                                                // and trimmed again, so a description that is only
                                                // markup ends up null.
                                                description = TextUtils2.trimToNull(Html.fromHtml(description).toString());
                                            }
                                            ChannelInfo info = new ChannelInfo(startDate, endDate, uid);
                                            info.description = description;
                                            Intrinsics.checkNotNullExpressionValue(title, "title");
                                            info.setTitle(title);
                                            // A thumbnail such as "//host/a.jpg" becomes "http:"
                                            // followed by that text.
                                            if (uid2 != null && StringsKt.startsWith(uid2, "//", false)) {
                                                uid2 = "http:" + uid2;
                                            }
                                            info.iconUrl = uid2;
                                            java.util.List genres = null;
                                            JSONArray genresJson = channelJson.optJSONArray("games");
                                            if (genresJson != null && genresJson.length() > 0) {
                                                genres = new ArrayList();
                                                int part = genresJson.length();
                                                for (int j = 0; j < part; j++) {
                                                    JSONObject genreJson = genresJson.optJSONObject(j);
                                                    if (genreJson != null) {
                                                        String name2 = genreJson.optString("title");
                                                        if (name2 == null) {
                                                            name2 = String.valueOf(j);
                                                        }
                                                        genres.add(name2);
                                                    }
                                                }
                                            }
                                            // genres stays null when the channel lists no games.
                                            info.genres = VodGenre.fromNames(genres);
                                            // The program is keyed by the prefixed channel id that
                                            // loadProgrammes looks up. Each reload replaces the
                                            // earlier entry for the same id.
                                            programs.put(channel.id, info);
                                        }
                                        // The stream name is gg_player_src, falling back to the
                                        // request key when the field or the whole channel object
                                        // is missing.
                                        channel.url = "https://hls.goodgame.ru/hls/" + (channelJson == null ? uid : channelJson.optString("gg_player_src", uid)) + ".m3u8";
                                        JSONArray games = channelJson == null ? null : channelJson.optJSONArray("games");
                                        ChannelGroup group = null;
                                        // Only the first game decides the group. It needs a
                                        // non-blank url and a title other than the text "null",
                                        // which is what optString gives for a JSON null.
                                        if (games != null && games.length() > 0) {
                                            JSONObject gameInfo = games.optJSONObject(0);
                                            if (gameInfo != null) {
                                                String gurl = TextUtils2.trimToNull(gameInfo.optString("url"));
                                                String gtitle = TextUtils2.trimToNull(gameInfo.optString("title"));
                                                if (gurl != null && gtitle != null && !Intrinsics.areEqual("null", gtitle)) {
                                                    Object value = groups.get(gurl);
                                                    // Two workers may both miss here. putIfAbsent keeps
                                                    // the first group inserted, and the loser takes that
                                                    // one, so channels of one game share a single
                                                    // instance.
                                                    if (value == null) {
                                                        value = new ChannelGroup(ProviderKind.Games, gurl, gtitle);
                                                        Object prev = groups.putIfAbsent(gurl, value);
                                                        if (prev != null) {
                                                            value = prev;
                                                        }
                                                    }
                                                    group = (ChannelGroup) value;
                                                }
                                            }
                                        }
                                        // Channels with no usable game go into one shared generic
                                        // group.
                                        if (group == null) {
                                            Object value = groups.get("goodgame.ru");
                                            if (value == null) {
                                                value = new ChannelGroup(ProviderKind.Generic, "goodgame.ru", "Goodgame.RU");
                                                Object prev = groups.putIfAbsent("goodgame.ru", value);
                                                if (prev != null) {
                                                    value = prev;
                                                }
                                            }
                                            group = (ChannelGroup) value;
                                        }
                                        channel.group = group;
                                        streams[pageNumber - 1].add(channel);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorReporter.INSTANCE.log(e, null);
                }
                return Unit.INSTANCE;
            }
        }
        Function1 worker = new PageFetcher();
        // All four pages run at once with a limit of 4.
        AppServices.runParallel(CollectionsKt.asSequence(new IntRange(1, 4)), worker, 4);
        java.util.List result = CollectionsKt.emptyList();
        // Joining the lists from page 1 to page 4 gives the same order whichever page finished
        // first.
        for (int i = 1; i <= 4; i++) {
            result = CollectionsKt.plus(result, streams[i - 1]);
        }
        return result;
    }

    @Override
    public void loadProgrammes(Collection<Channel> channels, ChannelSyncState syncState, EpgSource.EpgListener listener) {
        Intrinsics.checkNotNullParameter(channels, "channels");
        Intrinsics.checkNotNullParameter(syncState, "state");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Iterator it = channels.iterator();
        while (it.hasNext()) {
            Channel next = (Channel) it.next();
            ChannelInfo channelInfo = this.programs.get(next.id);
            // Channels that were not in the last load have no entry and get no shows.
            if (channelInfo != null) {
                java.util.List list = CollectionsKt.listOf(channelInfo);
                ((EpgBatchSaver) listener).saveShows(next, list);
            }
        }
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
