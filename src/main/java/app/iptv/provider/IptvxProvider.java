/*
 * Playlist source that signs in with the public key from the settings and builds channel and
 * video-on-demand lists from the provider's JSON and XML replies. loadChannels first fetches
 * account info through AuthInfoReader, which fills packageName and the billed-till time. An
 * expired account stops loading and sets the message returned by getLastError. Otherwise the
 * stream list is read through StreamListReader into a channel list and a group map. loadVodItems
 * takes one of two paths depending on whether token is set, and getVodUrl adds that token to
 * relative paths.
 */
package app.iptv.provider;

import android.net.Uri;
import android.util.JsonReader;
import app.channel.list.LoadStatus;
import app.channel.list.VodLoader;
import app.common.ErrorReporter;
import app.epg.ChannelSyncState;
import app.epg.parse.vod.VodCollection;
import app.epg.parse.vod.VodCollector;
import app.epg.parse.vod.VodGroupLoader;
import app.epg.parse.vod.VodItem;
import app.epg.parse.vod.VodSorter;
import app.iptv.core.model.Channel;
import app.net.fetch.HttpSource;
import app.text.index.JsonStreamParser;
import app.text.index.TimeFormat;
import app.text.index.UrlBuilder;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.io.CloseableKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class IptvxProvider extends PlaylistSource {
    /**
     * Package name taken from the account info. The expiry message uses it, or the word "package"
     * when it is null.
     */
    public String packageName;
    /**
     * When non-null, loadVodItems uses the JSON media catalogue, and getVodUrl adds this value as
     * a query parameter to relative VOD paths.
     */
    public String token;
    /**
     * Text returned by getLastError; loadChannels sets it when it finds the account expired.
     */
    public String message;

    public IptvxProvider() {
        super(null, null, null, null, 15);
    }

    @Override
    public Uri getUri() {
        // Without a public key there is nothing to request, so no URI is reported.
        if (getSettings().token == null) {
            return null;
        } else {
            Uri.Builder builder = Uri.parse(kotlin.text.StringsKt.contains("api.iptvx.tv", "://", false) ? "api.iptvx.tv" : "http://" + "api.iptvx.tv").buildUpon();
            UrlBuilder urlBuilder = new UrlBuilder(builder);
            urlBuilder.builder.appendPath("streams");
            return urlBuilder.build();
        }
    }

    @Override
    public List<String> getEpgUrls(ChannelSyncState state) {
        return CollectionsKt.listOf("http://epg.iptvx.tv/xmltv.xml.gz");
    }

    @Override
    public String getVodUrl(VodItem vod, boolean localhost) {
        String url = vod.url;
        if (url == null) {
            return null;
        } else if (kotlin.text.StringsKt.contains(url, "://", false)) {
            return url;
        } else if (token == null) {
            return url;
        } else {
            String address = new StringBuilder("s01.iptvx.tv").append(vod.url).toString();
            Uri.Builder builder = Uri.parse(kotlin.text.StringsKt.contains(address, "://", false) ? address : "http://" + address).buildUpon();
            String currentToken = this.token;
            String tokenValue;
            if (currentToken == null || (tokenValue = currentToken.toString()) == null) {
                tokenValue = "";
            }

            builder.appendQueryParameter("token", tokenValue);
            String result = builder.toString();
            return result;
        }
    }

    @Override
    public String getLastError() {
        return this.message;
    }

    /**
     * Returns an empty list when there is no public key or URI, or when the account has expired.
     * Otherwise it returns the channel list that StreamListReader fills.
     */
    @Override
    public List<Channel> loadChannels() {
        List result = EmptyList.INSTANCE;
        String publicKey = getSettings().token;
        if (publicKey != null) {
            Uri uri = getUri();
            if (uri != null) {
                try {
                    Uri.Builder builder = Uri.parse(!kotlin.text.StringsKt.contains("api.iptvx.tv", "://", false)
                            ? new StringBuilder().append("http://").append("api.iptvx.tv").toString() : "api.iptvx.tv")
                            .buildUpon();
                    UrlBuilder urlBuilder = new UrlBuilder(builder);
                    urlBuilder.builder.appendPath("auth");
                    urlBuilder.builder.appendPath("info");
                    // The public key travels in the x-public-key header. AuthInfoReader writes
                    // packageName and billedTill on this provider.
                    HttpSource.INSTANCE.processStream(urlBuilder.toString(), MapsKt.mapOf(new Pair<>("x-public-key", publicKey)), false, null, null, new AuthInfoReader());
                    Number endTime = this.billedTill;
                    if (endTime != null) {
                        int end = endTime.intValue();
                        // current time in seconds, shifted by the stored offset
                        int now = (int) ((System.currentTimeMillis() + ErrorReporter.timeOffset) / 1000);
                        // An end time of 0 or less counts as no limit. With end 1000 and now 1001
                        // the account is expired: message becomes the name plus " expired on "
                        // plus the end time formatted from milliseconds (end * 1000), and the
                        // empty list is returned.
                        if (1 <= end && now > end) {
                            StringBuilder text = new StringBuilder();
                            String name = this.packageName;
                            message = text.append(name == null ? "package" : name).append(" expired on ")
                                    .append(TimeFormat.formatTime(end * 1000L)).toString();
                            return result;
                        }
                    }
                } catch (Exception e) {
                    // A failed account request is reported, but loading still continues to the
                    // stream list.
                    ErrorReporter.report(e, null);
                }
                // The same list object is returned whether or not the stream request succeeds.
                ArrayList channels = new ArrayList<>();
                result = channels;
                HashMap groups = new HashMap<>();
                try {
                    String address = uri.toString();
                    HttpSource.INSTANCE.processStream(address, MapsKt.mapOf(new Pair<>("x-public-key", publicKey)), false, null, null, new StreamListReader(channels, groups));
                } catch (Exception e) {
                    ErrorReporter.report(e, null);
                }
            }
        }
        return result;
    }

    /**
     * Without token, the public key drives an XML catalogue. A null category loads the root list
     * from an address built from the key plus ".xml" and a "#.XML" fragment. A non-null category
     * loads its children only when it has an owner. With token set, the JSON media catalogue is
     * loaded and category is ignored.
     */
    @Override
    public List<VodItem> loadVodItems(VodItem category, LoadStatus ctx) {
        List empty = EmptyList.INSTANCE;
        if (token == null) {
            String publicKey = getSettings().token;
            if (publicKey == null) {
                return empty;
            } else if (category == null) {
                StringBuilder address = new StringBuilder();
                address.append("http://ott.iptvx.tv/");
                address.append(publicKey);
                address.append(".xml");
                address.append("#.XML");
                return new VodGroupLoader().loadFromUrl(address.toString(), ctx);
            } else {
                return category.owner == null ? empty : new VodGroupLoader().loadFromItem(category, ctx, null);
            }
        } else {
            // VodCollector reads the media reply into this collection, and a failed request is
            // only reported.
            VodCollection collection = new VodCollection();
            Uri.Builder builder = Uri.parse(kotlin.text.StringsKt.contains("api.iptvx.tv", "://", false) ? "api.iptvx.tv" : "http://api.iptvx.tv").buildUpon();
            builder.appendPath("storage");
            builder.appendPath("media.json");

            try {
                String address = builder.toString();
                HttpSource.INSTANCE.processStream(address, null, false, null, null, new VodCollector(collection));
            } catch (Exception e) {
                ErrorReporter.report(e, null);
            }

            // The list starts with the movies and series roots and is passed to VodSorter with the
            // collection's groups and genres. Only after that are the items in vodsByKey added.
            ArrayList list = kotlin.collections.CollectionsKt.arrayListOf(new VodItem[]{collection.movies, collection.series});
            VodSorter.sort(list, collection.groups, collection.genres);
            list.addAll(collection.vodsByKey.values());
            // Only items with at least one child are returned.
            ArrayList filtered = new ArrayList<>();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (!((VodItem) item).children.isEmpty()) {
                    filtered.add(item);
                }
            }

            return filtered;
        }
    }

    // Reads the account info response.
    final class AuthInfoReader extends Lambda<Unit> implements Function1<InputStreamReader, Unit> {
        public final IptvxProvider provider = IptvxProvider.this;

        public AuthInfoReader() {
            super(1);
        }

        @Override
        public Unit invoke(InputStreamReader reader) {
            JsonReader jsonReader = new JsonReader(reader);
            try {
                jsonReader.setLenient(true);
                // Top-level keys go to DataFieldHandler, which descends into the data object.
                // Lenient mode accepts input that strict JSON parsing would reject.
                JsonStreamParser.readObject(jsonReader, new DataFieldHandler(jsonReader, this));
            } catch (Throwable error) {
                // On failure, the reader is closed with the error passed in, so a failure while
                // closing is attached to it instead of replacing it. The original error is then
                // rethrown. On success the reader is closed once, below.
                try {
                    throw error;
                } finally {
                    CloseableKt.closeFinally(jsonReader, error);
                }
            }
            CloseableKt.closeFinally(jsonReader, null);
            return Unit.INSTANCE;
        }
    }

    // Reads the stream list response.
    final class StreamListReader extends Lambda<Unit> implements Function1<InputStreamReader, Unit> {
        /** The provider, its groups by title and the channel list that the entries fill. */
        public final IptvxProvider this$0 = IptvxProvider.this;
        public final HashMap val$e;
        public final ArrayList val$f;

        public StreamListReader(ArrayList channels, HashMap groups) {
            super(1);
            val$f = channels;
            val$e = groups;
        }

        @Override
        public Unit invoke(InputStreamReader reader) {
            JsonReader jsonReader = new JsonReader(reader);
            try {
                jsonReader.setLenient(true);
                // DataFieldReader gets this object, which gives it access to the channel list, the
                // group map and the provider.
                JsonStreamParser.readObject(jsonReader, new DataFieldReader(jsonReader, this));
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    CloseableKt.closeFinally(jsonReader, error);
                }
            }
            CloseableKt.closeFinally(jsonReader, null);
            return Unit.INSTANCE;
        }
    }
}
