/*
 * Strategies that turn a VodItem into a playable address through a PortalClient. PathResolver and
 * IndexResolver use the id from the item's JSON meta, FileResolver also needs media type, season
 * and episode, and DirectResolver passes the item's own link. Each asks the portal through
 * createVodLink and reads "cmd" from the "js" object of the reply, returning null when that
 * command is empty or is not an http address. Checked JSON exceptions reach callers unwrapped.
 */
package app.iptv.provider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.epg.parse.vod.VodItem;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import text.util.TextUtils2;

public final class VodLinkResolver {
    public static final VodLinkResolver INSTANCE = new VodLinkResolver();

    /**
     * Requests a link for the path "/media/<id>.mpg", built from the meta id.
     */
    public static final class PathResolver implements Resolver {
        @Override
        public String resolve(PortalClient api, VodItem vod) {
            try {
                Intrinsics.checkNotNullParameter(api, "api");
                Intrinsics.checkNotNullParameter(vod, "vod");
                String meta = vod.meta;
                VodIdentity identity;
                // meta must begin with '{', with no leading space. The keys "id", "m", "sn" and
                // "ep" become id, media type, season and episode, and blank values become null.
                if (meta != null && StringsKt.startsWith(meta, '{', false)) {
                    JSONObject json = new JSONObject(meta);
                    String id = json.optString("id");
                    Intrinsics.checkNotNullExpressionValue(id, "json.optString(KEY_ID)");
                    identity = new VodIdentity(id, TextUtils2.trimToNull(json.optString("m")),
                            TextUtils2.trimToNull(json.optString("sn")), TextUtils2.trimToNull(json.optString("ep")));
                } else {
                    identity = null;
                }
                if (identity == null) {
                    return null;
                }
                String createVodLink = api.createVodLink("/media/" + identity.vodId + ".mpg", vod);
                // The raw text is checked before parsing, so a reply like {"js":{"cmd":""}} yields
                // null.
                if (StringsKt.contains(createVodLink, "cmd\":\"\"", false)) {
                    return null;
                }
                JSONObject optJSONObject = new JSONObject(createVodLink).optJSONObject("js");
                String optString = optJSONObject == null ? null : optJSONObject.optString("cmd");
                // A command starting with "http" is returned as it is. Any other command, such as
                // one with a prefix before the address, gives null.
                if (optString == null || StringsKt.startsWith(optString, "http", false)) {
                    return optString;
                }
                return null;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // rethrows checked exceptions without declaring them
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Resolves an episode: it fetches the ordered file list for media type, season and episode,
     * then requests a link for the first file's id.
     */
    public static final class FileResolver implements Resolver {
        @Override
        public String resolve(PortalClient api, VodItem vod) {
            try {
                Intrinsics.checkNotNullParameter(api, "api");
                Intrinsics.checkNotNullParameter(vod, "vod");
                String meta = vod.meta;
                VodIdentity identity;
                if (meta != null && StringsKt.startsWith(meta, '{', false)) {
                    JSONObject json = new JSONObject(meta);
                    String id = json.optString("id");
                    Intrinsics.checkNotNullExpressionValue(id, "json.optString(KEY_ID)");
                    identity = new VodIdentity(id, TextUtils2.trimToNull(json.optString("m")),
                            TextUtils2.trimToNull(json.optString("sn")), TextUtils2.trimToNull(json.optString("ep")));
                } else {
                    identity = null;
                }
                // All three of media type, season and episode must be present.
                if (identity == null || identity.mediaType == null || identity.episode == null || identity.season == null) {
                    return null;
                }
                // For a reply {"js":{"data":[{"id":"7"}]}}, the path below becomes
                // "/media/file_7.mpg".
                JSONArray optJSONArray = VodLinkResolver.parseJs$default(VodLinkResolver.INSTANCE, api.getOrderedList(identity.mediaType, identity.season, identity.episode), null, 1).optJSONArray("data");
                if (optJSONArray == null || optJSONArray.length() < 1) {
                    return null;
                }
                // getString throws a JSONException when the first entry has no id, and that
                // exception reaches the caller.
                String createVodLink = api.createVodLink("/media/file_" + optJSONArray.optJSONObject(0).getString("id") + ".mpg", vod);
                if (StringsKt.contains(createVodLink, "cmd\":\"\"", false)) {
                    return null;
                }
                JSONObject optJSONObject = new JSONObject(createVodLink).optJSONObject("js");
                String optString = optJSONObject == null ? null : optJSONObject.optString("cmd");
                if (optString == null || StringsKt.startsWith(optString, "http", false)) {
                    return optString;
                }
                return null;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // rethrows checked exceptions without declaring them
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static final class DirectResolver implements Resolver {
        /**
         * When true, only commands that already start with "http" are accepted.
         */
        public final boolean strict;

        public DirectResolver(boolean strict) {
            this.strict = strict;
        }

        @Override
        public String resolve(PortalClient api, VodItem vod) {
            try {
                Intrinsics.checkNotNullParameter(api, "api");
                Intrinsics.checkNotNullParameter(vod, "vod");
                String link = vod.link;
                if (link == null) {
                    return null;
                }
                // The item's stored link is sent to the portal as it is, with no path built from
                // meta.
                String createVodLink = api.createVodLink(link, vod);
                if (StringsKt.contains(createVodLink, "cmd\":\"\"", false)) {
                    return null;
                }
                JSONObject optJSONObject = new JSONObject(createVodLink).optJSONObject("js");
                String optString = optJSONObject == null ? null : optJSONObject.optString("cmd");
                if (optString != null && !StringsKt.startsWith(optString, "http", false)) {
                    // a command like "<prefix> http://..." gives the address after the first space
                    if (!this.strict && !StringsKt.contains(optString, "://localhost", false) && StringsKt.contains(optString, " http", false)) {
                        return StringsKt.substringAfter(optString, ' ', optString);
                    }
                    return null;
                }
                return optString;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // rethrows checked exceptions without declaring them
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Fetches the file list for the meta id and resolves the first entry whose cmd contains "://".
     * That address is also written back into the item's link.
     */
    public static final class IndexResolver implements Resolver {
        @Override
        public String resolve(PortalClient api, VodItem vod) {
            try {
                Intrinsics.checkNotNullParameter(api, "api");
                Intrinsics.checkNotNullParameter(vod, "vod");
                String meta = vod.meta;
                VodIdentity identity;
                if (meta != null && StringsKt.startsWith(meta, '{', false)) {
                    JSONObject json = new JSONObject(meta);
                    String id = json.optString("id");
                    Intrinsics.checkNotNullExpressionValue(id, "json.optString(KEY_ID)");
                    identity = new VodIdentity(id, TextUtils2.trimToNull(json.optString("m")),
                            TextUtils2.trimToNull(json.optString("sn")), TextUtils2.trimToNull(json.optString("ep")));
                } else {
                    identity = null;
                }
                if (identity == null) {
                    return null;
                }
                JSONArray optJSONArray = VodLinkResolver.parseJs$default(VodLinkResolver.INSTANCE, api.getOrderedList(identity.vodId, null, null), null, 1).optJSONArray("data");
                if (optJSONArray == null) {
                    return null;
                }
                int length = optJSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject = optJSONArray.getJSONObject(i);
                    String optString = jSONObject.optString("cmd");
                    if (optString != null && StringsKt.contains(optString, "://", false)) {
                        String substringBefore = StringsKt.substringBefore(optString, ' ', optString);
                        // links without a query are asked for again through the file id
                        if (!StringsKt.contains(optString, '?', false)) {
                            String createVodLink = api.createVodLink("/media/file_" + jSONObject.getInt("id") + ".mpg", vod);
                            // Unlike the other resolvers, this check only requires a cmd key to be
                            // present. An empty cmd passes it, gives "" below, fails the "http"
                            // test, and the first address is kept.
                            if (!StringsKt.contains(createVodLink, "cmd\":\"", false)) {
                                createVodLink = null;
                            }
                            if (createVodLink != null) {
                                String optString2 = VodLinkResolver.parseJs$default(VodLinkResolver.INSTANCE, createVodLink, null, 1).optString("cmd");
                                if (optString2 != null) {
                                    String substringBefore2 = StringsKt.substringBefore(optString2, ' ', optString2);
                                    // The refreshed address replaces the first one only when it
                                    // starts with "http".
                                    if (StringsKt.startsWith(substringBefore2, "http", false)) {
                                        substringBefore = StringsKt.substringBefore(optString2, ' ', optString2);
                                    }
                                }
                            }
                        }
                        // The item keeps the resolved address in its link field.
                        vod.link = substringBefore;
                        return substringBefore;
                    }
                }
                // Reached when no entry has a cmd containing "://".
                return null;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // rethrows checked exceptions without declaring them
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Returns a playable address, or null when the item cannot be resolved this way.
     */
    public interface Resolver {
        String resolve(PortalClient portalClient, VodItem vodItem);
    }

    // returns the object under "js" when bit 1 of the mask is set, else an empty object
    public static JSONObject parseJs$default(VodLinkResolver resolver, String text, String key, int mask) throws JSONException {
        // Every call in this file passes a mask of 1, so the "js" key is always used.
        String rootKey = (mask & 1) != 0 ? "js" : null;
        String trimToNull = TextUtils2.trimToNull(text);
        // Null or blank text is parsed as "{}", which gives an empty object. A "js" value that is
        // not an object, such as an array, also gives an empty object, while invalid JSON throws.
        Object opt = new JSONObject(trimToNull == null ? "{}" : trimToNull).opt(rootKey);
        return opt == null ? new JSONObject() : !(opt instanceof JSONObject) ? new JSONObject() : (JSONObject) opt;
    }
}
