/*
 * Connects the app to a JSON IPTV service through a Retrofit interface and turns its replies into
 * the app's channel, group, guide and stream objects. Every request carries a token that getToken
 * derives from the stored login and password and then caches. loadChannels first calls loadGroups,
 * which fills groupMap a single time, and then keeps only channels whose group id is in that map.
 * loadProgrammes requests guide data in batches of channels and days and passes each channel's
 * shows to the listener. getStreamUrl and getArchiveUrl each fetch one playback URL, and all
 * requests run synchronously through execute on the calling thread.
 */
package studio.daldefen.ottnavigatos.integration.providers;

import android.content.SharedPreferences;

import app.tv.feed.model.ChannelInfo;
import app.common.ErrorReporter;
import app.MainApplication;
import app.epg.ChannelSyncState;
import app.epg.EpgBatchSaver;
import app.epg.EpgSource;
import app.text.index.LanguageCache;
import app.tv.core.model.BroadcastItem;
import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import app.channel.model.GroupClassifier;
import app.net.fetch.HttpSource;
import app.tv.main.util.Logger;
import app.iptv.core.provider.ProviderBase;
import app.iptv.ProviderKind;
import app.settings.SettingKey;
import text.util.TextUtils2;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import studio.daldefen.ottnavigatos.domain.DTO;

public final class TvClub extends ProviderBase {
    /**
     * Maps a group id string to its group. It stays null until loadGroups gets a successful reply
     * and is never rebuilt after that.
     */
    public Map<String, ? extends ChannelGroup> groupMap;
    public final ApiProtocol api;
    /**
     * The cached request token, which stays null until the first getToken call.
     */
    public String token;

    @DTO
    public static final class ChannelRec {
        private int id;
        private String name = "";
        private int groups;
        private int records;

        public final int getId() {
            return this.id;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final String getName() {
            return this.name;
        }

        public final void setName(String name) {
            Intrinsics.checkNotNullParameter(name, "<set-?>");
            this.name = name;
        }

        public final int getGroups() {
            return this.groups;
        }

        public final void setGroups(int groups) {
            this.groups = groups;
        }

        public final int getRecords() {
            return this.records;
        }

        public final void setRecords(int records) {
            this.records = records;
        }
    }

    @DTO
    public static final class ChannelWithEpg {
        public ChannelRec info;

        public final ChannelRec getInfo() {
            ChannelRec channelRec = this.info;
            if (channelRec != null) {
                return channelRec;
            }
            Intrinsics.throwUninitializedPropertyAccessException("info");
            throw null;
        }

        public final void setInfo(ChannelRec channelRec) {
            Intrinsics.checkNotNullParameter(channelRec, "<set-?>");
            this.info = channelRec;
        }
    }

    @DTO
    public static final class ChannelsResp {
        private List<ChannelWithEpg> channels = EmptyList.INSTANCE;

        public final List<ChannelWithEpg> getChannels() {
            return this.channels;
        }

        public final void setChannels(List<ChannelWithEpg> channels) {
            Intrinsics.checkNotNullParameter(channels, "<set-?>");
            this.channels = channels;
        }
    }

    @DTO
    public static final class Epg {
        private int start;
        private int end;
        private String text = "";
        private String description = "";

        public final String getDescription() {
            return this.description;
        }

        /**
         * Unlike setText, this setter accepts null, so a missing description can reach ChannelInfo
         * as null.
         */
        public final void setDescription(String description) {
            this.description = description;
        }

        public final int getStart() {
            return this.start;
        }

        public final void setStart(int start) {
            this.start = start;
        }

        public final int getEnd() {
            return this.end;
        }

        public final void setEnd(int end) {
            this.end = end;
        }

        public final String getText() {
            return this.text;
        }

        public final void setText(String text) {
            Intrinsics.checkNotNullParameter(text, "<set-?>");
            this.text = text;
        }
    }

    @DTO
    public static final class ChannelWithEpgs {
        private int id;
        private List<Epg> epg;

        public final int getId() {
            return this.id;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final List<Epg> getEpg() {
            return this.epg;
        }

        public final void setEpg(List<Epg> epg) {
            this.epg = epg;
        }
    }

    @DTO
    public static final class EpgHolder {
        private List<ChannelWithEpgs> channels;

        public final List<ChannelWithEpgs> getChannels() {
            return this.channels;
        }

        public final void setChannels(List<ChannelWithEpgs> channels) {
            this.channels = channels;
        }
    }

    @DTO
    public static final class ChannelWUrl {
        private String url;

        public final String getUrl() {
            return this.url;
        }

        public final void setUrl(String url) {
            this.url = url;
        }
    }

    @DTO
    public static final class EpgResp {
        private EpgHolder epg;

        public final EpgHolder getEpg() {
            return this.epg;
        }

        public final void setEpg(EpgHolder epgHolder) {
            this.epg = epgHolder;
        }
    }

    @DTO
    public static final class LiveResp {
        private ChannelWUrl live;

        public final ChannelWUrl getLive() {
            return this.live;
        }

        public final void setLive(ChannelWUrl channelWUrl) {
            this.live = channelWUrl;
        }
    }

    @DTO
    public static final class RecResp {
        private ChannelWUrl rec;

        public final ChannelWUrl getRec() {
            return this.rec;
        }

        public final void setRec(ChannelWUrl channelWUrl) {
            this.rec = channelWUrl;
        }
    }

    @DTO
    public static final class Group {
        private int id;
        private String name_en = "";
        private String name_ru = "";

        public final int getId() {
            return this.id;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final String getName_en() {
            return this.name_en;
        }

        public final void setName_en(String nameEn) {
            Intrinsics.checkNotNullParameter(nameEn, "<set-?>");
            this.name_en = nameEn;
        }

        public final String getName_ru() {
            return this.name_ru;
        }

        public final void setName_ru(String nameRu) {
            Intrinsics.checkNotNullParameter(nameRu, "<set-?>");
            this.name_ru = nameRu;
        }
    }

    @DTO
    public static final class GroupsResp {
        private List<Group> groups = EmptyList.INSTANCE;

        public final List<Group> getGroups() {
            return this.groups;
        }

        public final void setGroups(List<Group> groups) {
            Intrinsics.checkNotNullParameter(groups, "<set-?>");
            this.groups = groups;
        }
    }

    /**
     * Paths resolve against the base URL set in the constructor, and each method sends the token
     * as a query parameter. getEpg2 receives time already divided by 1000.
     */
    public interface ApiProtocol {
        @GET("rec")
        Call<RecResp> getRecord(@Query("token") String token, @Query("cid") String cid, @Query("time") long time, @Query("protected") String protectedCode);

        @GET("live")
        Call<LiveResp> getLive2(@Query("token") String token, @Query("cid") String cid, @Query("protected") String protectedCode);

        @GET("epg")
        Call<EpgResp> getEpg2(@Query("token") String token, @Query("channels") String channels, @Query("time") long time, @Query("page") int page, @Query("period") int period);

        @GET("groups")
        Call<GroupsResp> getGroups2(@Query("token") String token);
    }

    public TvClub() {
        // Builds a default OkHttp client and a Retrofit instance with a Gson converter, so reply
        // bodies are parsed into the DTO classes above.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder.build();
        Intrinsics.checkNotNullExpressionValue(client, "OkHttpClient.Builder().build()");
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("https://api.iptv.so/0.8/json/");
        Gson gson = new Gson();
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        retrofitBuilder.addConverterFactory(converterFactory);
        retrofitBuilder.client(client);
        Retrofit retrofit = retrofitBuilder.build();
        Object service = retrofit.create(ApiProtocol.class);
        Intrinsics.checkNotNullExpressionValue(service, "retrofit.create(ApiProtocol::class.java)");
        this.api = (ApiProtocol) service;
    }

    /**
     * Signs the password with TextUtils2.toFullSignature, appends that to the login and signs the
     * result. It computes this only on the first call, so later changes to the stored login or
     * password do not change the token while this object lives.
     */
    public final String getToken() {
        String passwordHash = null;
        if (this.token == null) {
            String login = getSettings().login;
            String password = getSettings().password;
            if (password != null) {
                passwordHash = TextUtils2.toFullSignature(password);
            }
            this.token = TextUtils2.toFullSignature(Intrinsics.stringPlus(login, passwordHash));
        }
        String result = this.token;
        Intrinsics.checkNotNull(result);
        return result;
    }

    /**
     * Builds groupMap once. A failed HTTP status throws before groupMap is assigned, so the next
     * call retries. A successful reply with no body or no groups stores an empty map, which makes
     * loadChannels drop every channel.
     */
    public final void loadGroups() throws IOException {
        if (this.groupMap == null) {
            HashMap hashMap = new HashMap();
            Response<GroupsResp> response = this.api.getGroups2(getToken()).execute();
            Intrinsics.checkNotNullExpressionValue(response, "resp");
            if (response.isSuccessful()) {
                GroupsResp body = response.body();
                if (!(body == null || body.getGroups().isEmpty())) {
                    for (Group group : body.getGroups()) {
                        String groupId = String.valueOf(group.getId());
                        // When two groups share an id, the first one seen is kept.
                        if (((ChannelGroup) hashMap.get(groupId)) == null) {
                            // Tries the English name first and then the Russian one; a match
                            // supplies both the kind and the title from the classifier.
                            GroupClassifier classifier = GroupClassifier.find(group.getName_en());
                            if (classifier == null) {
                                classifier = GroupClassifier.find(group.getName_ru());
                            }
                            if (classifier != null) {
                                hashMap.put(groupId, new ChannelGroup(classifier.kind, groupId, classifier.getTitle()));
                            } else {
                                // A group that matches no classifier becomes Generic and takes its
                                // title according to the language code.
                                ProviderKind providerKind = ProviderKind.Generic;
                                MainApplication context = MainApplication.getContext();
                                // Fills LanguageCache.code once, from the stored Language setting,
                                // else from its default in SettingKey.defaults, else from the
                                // system locale's language.
                                if (LanguageCache.code == null) {
                                    if (context == null) {
                                        context = MainApplication.getContext();
                                    }
                                    SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
                                    SettingKey settingKey = SettingKey.Language;
                                    String defaultCode = SettingKey.defaults.get(SettingKey.Language.key);
                                    if (defaultCode == null) {
                                        Locale locale = Locale.getDefault();
                                        Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
                                        defaultCode = locale.getLanguage();
                                    }
                                    String string = preferences.getString(settingKey.key, defaultCode);
                                    if (string == null) {
                                        string = defaultCode;
                                    }
                                    LanguageCache.code = string;
                                    Intrinsics.checkNotNullExpressionValue(string, "code");
                                }
                                // Only the exact code "ru" picks the Russian name; any other code,
                                // null included, picks the English one.
                                hashMap.put(groupId, new ChannelGroup(providerKind, groupId, Intrinsics.areEqual(LanguageCache.code, "ru") ? group.getName_ru() : group.getName_en()));
                            }
                        }
                    }
                }
            } else {
                throw new IOException("HTTP " + response.code());
            }
            this.groupMap = hashMap;
        }
    }

    @Override
    public double getCatchupWindow() {
        return 336.0d;
    }

    @Override
    public boolean isConfigured() {
        return (getSettings().login == null || getSettings().password == null) ? false : true;
    }

    @Override
    public void loadProgrammes(Collection<Channel> collection, ChannelSyncState channelSyncState, EpgSource.EpgListener epgListener) {
        Intrinsics.checkNotNullParameter(collection, "channels");
        Intrinsics.checkNotNullParameter(channelSyncState, "state");
        Intrinsics.checkNotNullParameter(epgListener, "listener");
        for (List<Channel> list : kotlin.collections.CollectionsKt.chunked(collection, 20)) {
            if (getSettings().running) {
                ArrayList arrayList = new ArrayList();
                // Maps id to channel so that ids in the reply can be matched back. toMap keeps the
                // last channel for a duplicate id.
                ArrayList arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));
                for (Channel channel : list) {
                    String channelId = channel.id;
                    arrayList2.add(new Pair(channelId, channel));
                }
                Map<String, Channel> channelMap = kotlin.collections.MapsKt.toMap(arrayList2);
                // Joins the ids with commas; limit -1 means the list is never truncated.
                String channelIds = kotlin.collections.CollectionsKt.joinToString(channelMap.keySet(), ",", "", "", -1, "...", null);
                int first;
                if (channelSyncState.hasDataFor(getConfig())) {
                    first = Math.min(1, Math.abs(channelSyncState.pastDays));
                } else {
                    first = Math.min(7, Math.abs(channelSyncState.pastDays));
                }
                int last = channelSyncState.futureDays;
                // When futureDays is below -first, no request is sent for this chunk.
                if (-first <= last) {
                    int i = -first;
                    while (true) {
                        try {
                            ApiProtocol apiProtocol = this.api;
                            String userToken = getToken();
                            double dayMillis = 86400000L;
                            double day = i;
                            long time = channelSyncState.since + (long) k1.b.b.a.a.b(dayMillis, day, dayMillis, day, dayMillis, day, dayMillis, day);
                            // The time is divided by 1000 before it is sent, while page 1 and
                            // period 24 stay fixed for every request.
                            Response<EpgResp> response = apiProtocol.getEpg2(userToken, channelIds, time / 1000, 1, 24).execute();
                            Intrinsics.checkNotNullExpressionValue(response, "response");
                            if (response.isSuccessful()) {
                                EpgResp body = response.body();
                                if ((body != null ? body.getEpg() : null) != null) {
                                    EpgHolder epg = body.getEpg();
                                    Intrinsics.checkNotNull(epg);
                                    if (epg.getChannels() != null) {
                                        EpgHolder epg2 = body.getEpg();
                                        Intrinsics.checkNotNull(epg2);
                                        Collection<ChannelWithEpgs> channels = epg2.getChannels();
                                        Intrinsics.checkNotNull(channels);
                                        if (!channels.isEmpty()) {
                                            EpgHolder epg3 = body.getEpg();
                                            Intrinsics.checkNotNull(epg3);
                                            List<ChannelWithEpgs> channels2 = epg3.getChannels();
                                            Intrinsics.checkNotNull(channels2);
                                            // Channels in the reply that are not in this chunk's
                                            // map, or that have no epg list, are skipped.
                                            for (ChannelWithEpgs channelWithEpgs : channels2) {
                                                Channel channel2 = channelMap.get(String.valueOf(channelWithEpgs.getId()));
                                                if (!(channel2 == null || channelWithEpgs.getEpg() == null)) {
                                                    // The same list is cleared and refilled for each
                                                    // channel and then passed to saveShows.
                                                    arrayList.clear();
                                                    List<Epg> epgList = channelWithEpgs.getEpg();
                                                    Intrinsics.checkNotNull(epgList);
                                                    for (Epg item : epgList) {
                                                        // Casting to long before multiplying by 1000 keeps
                                                        // large second values from overflowing int.
                                                        ChannelInfo channelInfo = new ChannelInfo(((long) item.getStart()) * 1000, ((long) item.getEnd()) * 1000, channel2.id);
                                                        channelInfo.setTitle(item.getText());
                                                        channelInfo.description = item.getDescription();
                                                        arrayList.add(channelInfo);
                                                    }
                                                    ((EpgBatchSaver) epgListener).saveShows(channel2, arrayList);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A failure for one day, including a listener that is not an
                            // EpgBatchSaver, is logged, and the loop moves on to the next offset.
                            Logger.error(e);
                        }
                        // The check comes after the request, so the offset equal to futureDays is
                        // included.
                        if (i == last) {
                            break;
                        }
                        i++;
                    }
                }
            } else {
                return;
            }
        }
    }

    @Override
    public String getArchiveUrl(Channel channel, BroadcastItem broadcastItem, int i) {
        Intrinsics.checkNotNullParameter(channel, "channel");
        Intrinsics.checkNotNullParameter(broadcastItem, "show");
        long time = ((long) broadcastItem.start) + ((long) i);
        try {
            Response<RecResp> response = this.api.getRecord(getToken(), channel.id, time, "0000").execute();
            Intrinsics.checkNotNullExpressionValue(response, "response");
            if (response.isSuccessful()) {
                RecResp body = response.body();
                if ((body != null ? body.getRec() : null) != null) {
                    ChannelWUrl rec = body.getRec();
                    Intrinsics.checkNotNull(rec);
                    return rec.getUrl();
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, null);
        }
        return null;
    }

    @Override
    public String getStreamUrl(Channel channel) {
        Intrinsics.checkNotNullParameter(channel, "channel");
        try {
            Response<LiveResp> response = this.api.getLive2(getToken(), channel.id, "0000").execute();
            Intrinsics.checkNotNullExpressionValue(response, "response");
            if (response.isSuccessful()) {
                LiveResp body = response.body();
                if ((body != null ? body.getLive() : null) != null) {
                    ChannelWUrl live = body.getLive();
                    if (live != null) {
                        return live.getUrl();
                    }
                    return null;
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, null);
        }
        return null;
    }

    @Override
    public boolean isCatchupEnabled() {
        return true;
    }

    @Override
    public boolean supportsTimeshift() {
        return true;
    }

    @Override
    public List<Channel> loadChannels() {
        EmptyList emptyList = EmptyList.INSTANCE;
        try {
            loadGroups();
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList(10);
            // Fetches the whole list in one request through HttpSource rather than the Retrofit
            // interface, asking for all groups with no limit. A null result returns the empty
            // list.
            String json = HttpSource.INSTANCE.loadText("https://api.iptv.so/0.8/json/channels?token=" + getToken() + "&gid=all&limit=no&epg=yes", null, false, null, null);
            if (json != null) {
                // Every "[]" in the text, including any inside string values, becomes null before
                // parsing, so empty arrays reach Gson as nulls.
                for (ChannelWithEpg channelWithEpg : new Gson().fromJson(kotlin.text.StringsKt.replace(json, "[]", "null", false), ChannelsResp.class).getChannels()) {
                    Channel channel = new Channel();
                    channel.setIdAndName(String.valueOf(channelWithEpg.getInfo().getId()), channelWithEpg.getInfo().getName());
                    channel.setName(channelWithEpg.getInfo().getName());
                    // A name ending in "]" is split by TextUtils2.splitBrackets, and only the
                    // first piece is kept; arrayList2 is reused across channels.
                    if (kotlin.text.StringsKt.endsWith(channel.name, "]", false)) {
                        TextUtils2.splitBrackets(channel.name, arrayList2);
                        channel.setName((String) arrayList2.get(0));
                    }
                    Map<String, ? extends ChannelGroup> map = this.groupMap;
                    Intrinsics.checkNotNull(map);
                    ChannelGroup channelGroup = map.get(String.valueOf(channelWithEpg.getInfo().getGroups()));
                    // Channels whose group id is not in groupMap are left out of the result.
                    if (channelGroup != null) {
                        channel.group = channelGroup;
                        String logoUrl = "http://tvclub.us/logo/200_115_0/" + channelWithEpg.getInfo().getId() + ".png";
                        Intrinsics.checkNotNullParameter(channel, "ch");
                        // The built URL starts with http and contains "://", so it passes these
                        // checks. The logo is set only when normalizeUrl returns a non-null value.
                        if (logoUrl != null && !kotlin.text.StringsKt.isBlank(logoUrl) && kotlin.text.StringsKt.contains(logoUrl, "://", false) && kotlin.text.StringsKt.startsWith(logoUrl, "http", false)) {
                            String normalized = TextUtils2.normalizeUrl(logoUrl);
                            if (normalized != null) {
                                channel.logo = normalized;
                            }
                        }
                        // The channel counts as having an archive only when records is greater
                        // than zero.
                        channel.hasArchive = channelWithEpg.getInfo().getRecords() > 0;
                        arrayList.add(channel);
                    }
                }
                return arrayList;
            }
            return emptyList;
        } catch (Exception e) {
            Logger.error(e);
            return emptyList;
        }
    }
}
