/*
 * Portal-backed provider that works through one StalkerPortalClient instead of parsing a playlist.
 * applyConfig copies credentials into the client, and loadChannels builds channels and groups from
 * the genre and channel lists. loadProgrammes fetches per-channel EPG for a time window, and
 * getArchiveUrl resolves a catchup link for a show. Every request first needs ensureToken to
 * succeed and then sends the token's auth header. IOException failures fall back to the live
 * stream URL or to empty lists.
 */
package app.iptv.provider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.common.ErrorReporter;
import app.epg.ChannelSyncState;
import app.epg.EpgBatchSaver;
import app.epg.EpgSource;
import app.tv.core.model.BroadcastItem;
import app.tv.core.model.ChannelGroup;
import app.channel.model.GroupClassifier;
import app.iptv.core.model.Channel;
import app.iptv.ProviderKind;
import app.iptv.core.provider.ProviderBase;
import app.tv.main.util.Logger;
import app.stalker.epg.StalkerPortalClient;
import app.data.ChannelRepository;
import text.util.TextUtils2;
import app.text.index.AppScope;
import app.tv.feed.model.ChannelInfo;
import studio.daldefen.ottnavigatos.integration.providers.stalker.StalkerPortalV2Service;

public final class StalkerProvider extends ProviderBase {
    /**
     * Holds the session token and the genre cache shared by every call on this provider; its base
     * URL is fixed.
     */
    public final StalkerPortalClient stalker = new StalkerPortalClient("http://s.tvfor.pro/");

    /**
     * Channels come from the portal API, not from a playlist URI.
     */
    @Override
    public boolean isPlaylistBased() {
        return false;
    }

    @Override
    public void applyConfig(ChannelRepository.Provider config) {
        super.applyConfig(config);
        StalkerPortalClient stalkerPortalClient = this.stalker;
        // Credentials are copied on each applyConfig, after the base class has handled the config.
        stalkerPortalClient.login = config.login;
        stalkerPortalClient.password = config.password;
    }

    @Override
    public double getCatchupWindow() {
        // A fixed 72-hour catchup window, independent of the per-channel archive ranges set in
        // loadChannels.
        return 72.0;
    }

    @Override
    public String getStreamUrl(Channel channel) {
        // Live playback URLs come straight from the client; the same call is the fallback in
        // getArchiveUrl.
        String streamUrl = this.stalker.getStreamUrl(channel);
        return streamUrl;
    }

    @Override
    public List<String> getEpgUrls(ChannelSyncState state) {
        // EPG is offered as one fixed gzip file URL, ignoring the sync state.
        return kotlin.collections.CollectionsKt.listOf("http://s.tvfor.pro/epg/epgtv.xml.gz");
    }

    @Override
    public String getArchiveUrl(Channel channel, BroadcastItem show, int shiftUnix) {
        StalkerPortalClient stalkerPortalClient = this.stalker;
        long start = show.start;
        // the programme is looked up at the middle of the show
        long middle = (show.end - start) / 2L + start;
        // results becomes the recorded programme's link, or the live stream URL when any step
        // fails: no token, an unsuccessful response, a null body, empty programme results, a null
        // link or an IOException.
        String results;
        found: {
            if (stalkerPortalClient.ensureToken()) {
                try {
                    // Passing the same instant as both bounds asks only for the programme airing
                    // then, e.g. start 1000 and end 4600 give 2800; the first returned entry is
                    // used.
                    retrofit2.Response epgResponse = stalkerPortalClient.service.getChannelEpg(stalkerPortalClient.token.first.authHeader(),
                            stalkerPortalClient.token.first.user_id, channel.id, middle, middle).execute();
                    if (epgResponse.isSuccessful()) {
                        StalkerPortalV2Service.RespWithEpg epgBody = (StalkerPortalV2Service.RespWithEpg) epgResponse.body();
                        if (epgBody != null) {
                            List<StalkerPortalV2Service.Epg> epgs = epgBody.results;
                            if (epgs != null && !epgs.isEmpty()) {
                                StalkerPortalV2Service.Epg epg = epgBody.results.get(0);
                                retrofit2.Response linkResponse = stalkerPortalClient.service.getEpgLink(
                                        stalkerPortalClient.token.first.authHeader(), epg.id).execute();
                                if (linkResponse.isSuccessful()) {
                                    StalkerPortalV2Service.RespWithUrl linkBody = (StalkerPortalV2Service.RespWithUrl) linkResponse.body();
                                    if (linkBody != null) {
                                        results = linkBody.results;
                                        if (results != null) {
                                            // Leaves the labelled block, so the stream-URL
                                            // fallback below is skipped.
                                            break found;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // IOException is logged and falls through to the live URL; other exceptions
                    // propagate.
                    Logger.logError(e);
                }
            }
            results = stalkerPortalClient.getStreamUrl(channel);
        }
        return results;
    }

    @Override
    public boolean isCatchupEnabled() {
        return true;
    }

    @Override
    public boolean supportsProgrammes() {
        return true;
    }

    @Override
    public int getMaxThreads() {
        return 4;
    }

    @Override
    public List<Channel> loadChannels() {
        StalkerPortalClient stalkerPortalClient = this.stalker;
        List<Channel> list;
        // Serialises loadChannels calls on the shared client, so this method fills the genre cache
        // at most once per client; the EPG methods do not take this lock.
        synchronized (stalkerPortalClient) {
            if (!stalkerPortalClient.ensureToken()) {
                // Without a token the result is an immutable empty list, as on every failure path
                // below.
                list = Collections.emptyList();
            } else {
                list = Collections.emptyList();
                try {
                    // Genres are fetched only on the first load that gets a token. The map is
                    // stored even if that request failed or returned nothing, so later loads reuse
                    // an empty map and skip every channel.
                    if (stalkerPortalClient.channelCache == null) {
                        HashMap<String, ChannelGroup> map = new HashMap<>();
                        retrofit2.Response genresResponse = stalkerPortalClient.service.getTvGenres(stalkerPortalClient.token.first.authHeader()).execute();
                        if (genresResponse.isSuccessful()) {
                            StalkerPortalV2Service.RespWGenres genresBody = (StalkerPortalV2Service.RespWGenres) genresResponse.body();
                            if (genresBody != null) {
                                List<StalkerPortalV2Service.TvGenre> results = genresBody.results;
                                if (results != null) {
                                    for (StalkerPortalV2Service.TvGenre genre : results) {
                                        // When genre ids are duplicated, the first entry is kept.
                                        if (map.get(genre.id) == null) {
                                            GroupClassifier preset = GroupClassifier.find(genre.title);
                                            ChannelGroup category;
                                            if (preset != null) {
                                                // A recognised title takes the classifier's kind and
                                                // title but keeps the portal's genre id, so channels
                                                // still find it by genre_id; unrecognised titles
                                                // become Generic groups with the raw title.
                                                category = new ChannelGroup(preset.kind, genre.id, preset.getTitle());
                                            } else {
                                                String id = genre.id;
                                                String title = genre.title;
                                                category = new ChannelGroup(ProviderKind.Generic, id, title);
                                            }
                                            map.put(genre.id, category);
                                        }
                                    }
                                }
                            }
                        }
                        stalkerPortalClient.channelCache = map;
                    }
                    retrofit2.Response channelsResponse = stalkerPortalClient.service.getChannels(stalkerPortalClient.token.first.authHeader(),
                            stalkerPortalClient.token.first.user_id).execute();
                    if (channelsResponse.isSuccessful()) {
                        StalkerPortalV2Service.RespWChannels channelsBody = (StalkerPortalV2Service.RespWChannels) channelsResponse.body();
                        if (channelsBody != null && channelsBody.results != null) {
                            ArrayList<String> tags = new ArrayList<>(10);
                            ArrayList<Channel> channels = new ArrayList<>();
                            for (StalkerPortalV2Service.TvChannel tvChannel : channelsBody.results) {
                                // Channels with monitoring_status 0, and channels whose genre_id
                                // has no cached group, are dropped without error.
                                if (tvChannel.monitoring_status == 0) {
                                    continue;
                                }
                                ChannelGroup category = stalkerPortalClient.channelCache.get(tvChannel.genre_id);
                                if (category == null) {
                                    String s = "No category matched " + tvChannel.genre_id
                                            + " of list " + stalkerPortalClient.channelCache;
                                    continue;
                                }
                                Channel channel = new Channel();
                                // The numeric portal id becomes the channel id string, which
                                // loadProgrammes and getArchiveUrl send back to the portal.
                                channel.setIdAndName(Integer.toString(tvChannel.id), tvChannel.name);
                                channel.setName(tvChannel.name);
                                boolean hasArchive = false;
                                // A name ending in ] is passed to splitTags, which fills the tags
                                // list reused across channels; its first element becomes the
                                // quality.
                                if (tvChannel.name.endsWith("]")) {
                                    TextUtils2.splitTags(tvChannel.name, tags);
                                    channel.setQuality(tags.get(0));
                                }
                                channel.group = category;
                                channel.url = tvChannel.url;
                                String logo = tvChannel.logo;
                                // The logo is set only when it is non-blank, contains ://, starts
                                // with lower-case http, and normalizeUrl returns non-null.
                                if (logo != null && !kotlin.text.StringsKt.isBlank(logo)
                                        && kotlin.text.StringsKt.contains(logo, "://", false)
                                        && kotlin.text.StringsKt.startsWith(logo, "http", false)) {
                                    String normalized = TextUtils2.normalizeUrl(logo);
                                    if (normalized != null) {
                                        channel.logo = normalized;
                                    }
                                }
                                if (tvChannel.archive > 0) {
                                    hasArchive = true;
                                }
                                channel.hasArchive = hasArchive;
                                if (hasArchive) {
                                    // archive_range is treated as hours: 72 gives 72 × 3,600,000 =
                                    // 259,200,000 ms. A zero or negative range leaves
                                    // archiveDuration unset while hasArchive stays true.
                                    int archiveRange = tvChannel.archive_range;
                                    if (archiveRange > 0) {
                                        AppScope scope = AppScope.XmlParserFactory;
                                        Number hours = archiveRange;
                                        ErrorReporter reporter = ErrorReporter.ErrorLogger;
                                        double hourMillis = 3600000L;
                                        channel.archiveDuration = (long) (hours.doubleValue() * hourMillis);
                                    }
                                }
                                channels.add(channel);
                            }
                            // Reached only with a successful response and non-null results; the
                            // list holds the kept channels in portal order.
                            list = channels;
                        }
                    }
                } catch (IOException e) {
                    // Only IOException is caught; it is logged and yields an empty list.
                    Logger.logError(e);
                    list = Collections.emptyList();
                }
            }
        }
        return list;
    }

    /**
     * listener must be an EpgBatchSaver, because it is cast before each save; any other
     * implementation fails with ClassCastException.
     */
    @Override
    public void loadProgrammes(Collection<Channel> channels, ChannelSyncState state, EpgSource.EpgListener listener) {
        AppScope scope = AppScope.XmlParserFactory;
        ErrorReporter reporter = ErrorReporter.ErrorLogger;
        // Both bounds add ErrorReporter.timeOffset to the current time, so they shift with that
        // offset.
        long now = System.currentTimeMillis() + ErrorReporter.timeOffset;
        int fromDay = state.pastDays;
        double dayMillis = 86400000L;
        double fromDays = fromDay;
        long nowAgain = System.currentTimeMillis() + ErrorReporter.timeOffset;
        double toDays = state.futureDays;
        // Each bound is in seconds since the epoch: now plus pastDays or futureDays whole days in
        // milliseconds, divided by 1000 and narrowed to int. For example, futureDays 3 adds
        // 259,200,000 ms, which is 259,200 s.
        int fromUnix = (int) ((now + (long) (fromDays * dayMillis)) / 1000L);
        int toUnix = (int) ((nowAgain + (long) (dayMillis * toDays)) / 1000L);
        for (Channel channel : channels) {
            // Disabling the provider stops the loop at once; channels not yet reached get no
            // saveShows call.
            if (!getConfig().enabled) {
                return;
            }
            StalkerPortalClient stalkerPortalClient = this.stalker;
            List programmes;
            found: {
                if (stalkerPortalClient.ensureToken()) {
                    try {
                        retrofit2.Response epgResponse = stalkerPortalClient.service.getChannelEpg(stalkerPortalClient.token.first.authHeader(),
                                stalkerPortalClient.token.first.user_id, channel.id, fromUnix, toUnix).execute();
                        if (epgResponse.isSuccessful()) {
                            StalkerPortalV2Service.RespWithEpg epgBody = (StalkerPortalV2Service.RespWithEpg) epgResponse.body();
                            if (epgBody != null && epgBody.results != null) {
                                ArrayList<ChannelInfo> entries = new ArrayList<>();
                                programmes = entries;
                                // Entries with a null or empty name are dropped; start and end are
                                // multiplied by 1000, scaling seconds to milliseconds like the
                                // request bounds.
                                for (StalkerPortalV2Service.Epg epg : epgBody.results) {
                                    String name = epg.name;
                                    if (name != null && !name.isEmpty()) {
                                        ChannelInfo entry = new ChannelInfo(epg.start * 1000L, epg.end * 1000L, channel.id);
                                        entry.setTitle(epg.name);
                                        entries.add(entry);
                                    }
                                }
                                break found;
                            }
                        }
                    } catch (IOException e) {
                        Logger.logError(e);
                    }
                }
                // A failure for one channel saves an empty list for it and moves on to the next.
                programmes = Collections.emptyList();
            }
            ((EpgBatchSaver) listener).saveShows(channel, programmes);
        }
    }
}
