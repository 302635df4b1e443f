/*
 * Turns one page of portal video entries, given as a JSON array, into VodItem children of a parent
 * item and appends them to a caller-supplied list. Each entry is classified in a fixed order: a
 * series with no inline episode list, an episode, a season, a series with inline episode numbers,
 * and then a plain title. Each built item gets an extra JSON string of ids. Episode items read
 * back the values carried in the parent's extra, so the extra written at one level is what the
 * level below relies on. Shared detail fields are filled through the owner's fillVodDetails.
 */
package app.iptv.provider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.MainApplication;
import app.channel.model.ChannelType;
import app.epg.parse.vod.VodItem;
import text.util.TextUtils2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.tv.feed.model.ChannelInfo;
import studio.daldefen.ottnavigatos.R;

public final class VodListParser extends Lambda<Unit> implements Function1<JSONArray, Unit> {
    /**
     * Supplies fillVodDetails, which fills the descriptive fields of each built item from its JSON
     * entry.
     */
    public final StalkerChannelProvider owner;
    /**
     * Every built item is created under this item; new items take its title, season or groupId
     * depending on the branch.
     */
    public final VodItem parentVod;
    /**
     * Output list owned by the caller; items are appended in entry order and nothing is cleared.
     */
    public final ArrayList results;
    /**
     * May be null; only the episode branch reads its mediaType, for the episode URL.
     */
    public final VodIdentity seriesInfo;

    public VodListParser(StalkerChannelProvider stalkerChannelProvider, VodItem vodItem, ArrayList arrayList, VodIdentity vodIdentity) {
        super(1);
        this.owner = stalkerChannelProvider;
        this.parentVod = vodItem;
        this.results = arrayList;
        this.seriesInfo = vodIdentity;
    }

    @Override
    public Unit invoke(JSONArray jSONArray) {
        try {
            JSONArray jSONArray2 = jSONArray;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(jSONArray2, "d");
            // An element that is not an object makes getJSONObject throw, which ends the whole
            // call; items already appended stay in results.
            int length = jSONArray2.length();
            for (int i = 0; i < length; i++) {
                JSONObject jSONObject = jSONArray2.getJSONObject(i);
                String optString = jSONObject.optString("cmd");
                if (optString == null) {
                    continue;
                } else {
                    // Cached redirect commands are replaced by a local media path built from the
                    // entry id, e.g. id 42 gives ffmpeg /media/42.mpg.
                    if (kotlin.text.StringsKt.contains(optString, "redirect/vodcached", false)) {
                        optString = new StringBuilder("ffmpeg /media/").append(jSONObject.optString("id")).append(".mpg").toString();
                    }
                    // The title is name, else o_name, after trimming; an entry with neither is
                    // skipped.
                    String trimToNull = TextUtils2.trimToNull(jSONObject.optString("name"));
                    if (trimToNull == null) {
                        trimToNull = TextUtils2.trimToNull(jSONObject.optString("o_name"));
                    }
                    if (trimToNull != null) {
                        String optString2 = jSONObject.optString("id");
                        JSONArray optJSONArray = jSONObject.optJSONArray("series");
                        // A series flagged is_series=1 with no inline episode numbers becomes a
                        // deferred group. Its extra stores the entry id both as id and as m, e.g.
                        // id 17 gives {"id":"17","m":"17"}.
                        if (kotlin.jvm.internal.Intrinsics.areEqual(jSONObject.optString("is_series"), "1")
                                && (optJSONArray == null || optJSONArray.length() == 0)) {
                            VodItem vodItem2 = this.parentVod;
                            VodItem vodItem = new VodItem(vodItem2, ChannelType.DeferredGroup);
                            vodItem.setTitle(trimToNull);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(jSONObject, "el");
                            this.owner.fillVodDetails(vodItem, jSONObject);
                            // Set after fillVodDetails, so any groupId written there is replaced
                            // by the parent's.
                            vodItem.groupId = vodItem2.groupId;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(optString2, "id");
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optString2, "id");
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vodItem, "vod");
                            JSONObject seriesJson = new JSONObject();
                            seriesJson.put("id", optString2);
                            seriesJson.put("m", optString2);
                            vodItem.extra = seriesJson.toString();
                            this.results.add(vodItem);
                        } else if (jSONObject.optBoolean("is_episode")) {
                            // An episode keeps the parent's title and season rather than its own
                            // name; its own name can still become seriesName below.
                            VodItem vodItem4 = new VodItem(this.parentVod, ChannelType.Show);
                            vodItem4.setTitle(this.parentVod.info.title);
                            vodItem4.info.season = this.parentVod.info.season;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(jSONObject, "el");
                            this.owner.fillVodDetails(vodItem4, jSONObject);
                            // The URL uses the mediaType of seriesInfo, not the entry cmd.
                            StringBuilder mediaPath = new StringBuilder().append("/media/");
                            VodIdentity vodIdentity = this.seriesInfo;
                            mediaPath.append(vodIdentity != null ? vodIdentity.mediaType : null);
                            mediaPath.append(".mpg");
                            vodItem4.url = mediaPath.toString();
                            // optInt gives 0 when series_number is missing or can't be converted.
                            vodItem4.info.episode = jSONObject.optInt("series_number");
                            ChannelInfo info = vodItem4.info;
                            String trimToNull2 = TextUtils2.trimToNull(jSONObject.optString("series_name"));
                            if (trimToNull2 == null) {
                                trimToNull2 = TextUtils2.trimToNull(jSONObject.optString("name"));
                            }
                            info.seriesName = trimToNull2;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(optString2, "id");
                            VodItem parent = this.parentVod;
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "vod");
                            // Reads the parent's extra back only when it looks like a JSON object.
                            // A deferred series parent built above carries m equal to the series
                            // id, and a season parent carries m equal to its video_id when
                            // present.
                            VodIdentity vodIdentity2 = null;
                            String extra = parent.extra;
                            if (!(extra == null || !kotlin.text.StringsKt.startsWith(extra, '{', false))) {
                                JSONObject jSONObject2 = new JSONObject(extra);
                                String optString3 = jSONObject2.optString("id");
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(optString3, "json.optString(KEY_ID)");
                                vodIdentity2 = new VodIdentity(optString3, TextUtils2.trimToNull(jSONObject2.optString("m")), TextUtils2.trimToNull(jSONObject2.optString("sn")), TextUtils2.trimToNull(jSONObject2.optString("ep")));
                            }
                            String str = vodIdentity2 != null ? vodIdentity2.mediaType : null;
                            String trimToNull3 = TextUtils2.trimToNull(jSONObject.optString("season_id"));
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optString2, "id");
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vodItem4, "vod");
                            // The episode extra holds the entry id as both id and ep, m from the
                            // parent when known, and sn from season_id when present. Example:
                            // parent m 17, entry id 88 and season_id 5 give id 88, m 17, sn 5, ep
                            // 88.
                            JSONObject jSONObject3 = new JSONObject();
                            jSONObject3.put("id", optString2);
                            if (str != null) {
                                jSONObject3.put("m", str);
                            }
                            if (trimToNull3 != null) {
                                jSONObject3.put("sn", trimToNull3);
                            }
                            jSONObject3.put("ep", optString2);
                            vodItem4.extra = jSONObject3.toString();
                            this.results.add(vodItem4);
                        } else if (jSONObject.optBoolean("is_season")) {
                            VodItem vodItem5 = new VodItem(this.parentVod, ChannelType.DeferredGroup);
                            vodItem5.setTitle(this.parentVod.info.title);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(jSONObject, "el");
                            this.owner.fillVodDetails(vodItem5, jSONObject);
                            vodItem5.info.season = jSONObject.optInt("season_number");
                            ChannelInfo info2 = vodItem5.info;
                            StringBuilder seasonLabel = new StringBuilder().append(vodItem5.info.season).append(' ');
                            MainApplication mainApplication = MainApplication.app;
                            String seasonWord = mainApplication.getString(R.string.player_episode_details_season);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(seasonWord, "MainApplication.app.getString(this)");
                            info2.seriesName = seasonLabel.append(seasonWord).toString();
                            vodItem5.groupId = this.parentVod.groupId;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(optString2, "id");
                            String trimToNull4 = TextUtils2.trimToNull(jSONObject.optString("video_id"));
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optString2, "id");
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vodItem5, "vod");
                            // The season extra stores the entry id as id and as sn, and video_id
                            // as m when present; episode entries listed under this season read
                            // that m back.
                            JSONObject jSONObject4 = new JSONObject();
                            jSONObject4.put("id", optString2);
                            if (trimToNull4 != null) {
                                jSONObject4.put("m", trimToNull4);
                            }
                            jSONObject4.put("sn", optString2);
                            vodItem5.extra = jSONObject4.toString();
                            this.results.add(vodItem5);
                        } else if (optJSONArray != null && optJSONArray.length() >= 1) {
                            VodItem vodItem6 = new VodItem(this.parentVod, ChannelType.Group);
                            vodItem6.setTitle(trimToNull);
                            // Marked adult only when censored is exactly the string 1.
                            vodItem6.adult = kotlin.jvm.internal.Intrinsics.areEqual(jSONObject.optString("censored"), "1");
                            int length2 = optJSONArray.length();
                            for (int i2 = 0; i2 < length2; i2++) {
                                int episodeNumber = optJSONArray.optInt(i2);
                                if (episodeNumber != 0) {
                                    VodItem vodItem7 = new VodItem(vodItem6, ChannelType.Show);
                                    // The group title was set above, so each child copies it
                                    // before fillVodDetails runs on the child.
                                    vodItem7.setTitle(vodItem6.info.title);
                                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(jSONObject, "el");
                                    this.owner.fillVodDetails(vodItem7, jSONObject);
                                    vodItem7.info.episode = episodeNumber;
                                    vodItem7.url = optString;
                                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(optString2, "id");
                                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optString2, "id");
                                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vodItem7, "vod");
                                    JSONObject episodeJson = new JSONObject();
                                    episodeJson.put("id", optString2);
                                    vodItem7.extra = episodeJson.toString();
                                    vodItem6.children.add(vodItem7);
                                }
                            }
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(jSONObject, "el");
                            // The group's own details are filled only after its children are
                            // built, so the children copy nothing from them.
                            this.owner.fillVodDetails(vodItem6, jSONObject);
                            this.results.add(vodItem6);
                        } else {
                            VodItem vodItem8 = new VodItem(this.parentVod, ChannelType.Show);
                            vodItem8.setTitle(trimToNull);
                            vodItem8.url = optString;
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(jSONObject, "el");
                            this.owner.fillVodDetails(vodItem8, jSONObject);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(optString2, "id");
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(optString2, "id");
                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vodItem8, "vod");
                            JSONObject showJson = new JSONObject();
                            showJson.put("id", optString2);
                            vodItem8.extra = showJson.toString();
                            this.results.add(vodItem8);
                        }
                    }
                }
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler, and the
            // original exception reaches the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked JSON exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and the Throwable
        // itself is thrown.
        throw (T) thrown;
    }
}
