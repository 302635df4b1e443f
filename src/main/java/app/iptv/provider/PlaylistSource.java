/*
 * Provides channels and playback URLs from a playlist URL held in the config. loadChannels
 * downloads the list and picks a format from the first 1000 characters and the URL ending, then
 * hands the reader to a format parser with one listener. That listener's header callback fills
 * provider-wide fields such as catch-up type, window, source, EPG URLs, logo base, connection
 * limit and billing. Its entry callback builds a Channel per named entry and stores per-channel
 * params. Movie and series entries are turned away by accept and set hasVod, which lets
 * loadVodItems fetch the URL again through LineAction. getArchiveUrl reads the channel params and
 * the header fields that loading filled in.
 */
package app.iptv.provider;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import android.net.Uri;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.common.ErrorReporter;
import app.tv.core.AppStrings;
import app.MainApplication;
import app.tv.core.model.BroadcastItem;
import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import app.channel.model.ChannelType;
import app.net.fetch.HttpSource;
import app.epg.parse.CatchupType;
import app.epg.parse.ChannelXmlParser;
import app.epg.parse.M3uParser;
import app.epg.parse.TitleParser;
import app.epg.parse.WebTvXmlParser;
import app.epg.ChannelSyncState;
import app.core.tv.parse.url.UrlContext;
import app.epg.parse.vod.VodItem;
import app.core.tv.provider.ChannelResolver;
import app.iptv.core.provider.ProviderBase;
import text.util.TextUtils2;
import app.channel.list.LoadStatus;
import app.text.index.TimeFormat;
import app.text.index.AppScope;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import studio.daldefen.ottnavigatos.R;

public class PlaylistSource extends ProviderBase {

    public PlaylistSource(Integer defaultMaxConnections_, List<String> extraGroups_, ChannelResolver resolver_, Integer forcedFormat_, int defaultsMask) {
        // Bit 8 of defaultsMask leaves the format to detection. Bit 1 drops the default
        // connection limit and bit 2 drops the extra groups.
        Integer format = (defaultsMask & 8) != 0 ? null : forcedFormat_;
        // With defaultsMask 3, for example, defaultMaxConnections and extraGroups become null,
        // while forcedFormat_ is kept because 3 & 8 is 0.
        defaultMaxConnections = (defaultsMask & 1) != 0 ? null : defaultMaxConnections_;
        extraGroups = (defaultsMask & 2) != 0 ? null : extraGroups_;
        // the passed resolver is not used
        resolver = null;
        forcedFormat = format;
    }

    /**
     * Used by getMaxConnections only when the playlist header gave no limit.
     */
    public final Integer defaultMaxConnections;

    /**
     * Replaced on every header callback: null for a blank or ".zip" value, otherwise the value
     * split on ',' or ';'.
     */
    public List<String> tvgUrls;

    /**
     * getEpgUrls merges these strings with tvgUrls as EPG sources.
     */
    public final List<String> extraGroups;

    /**
     * When non-null, its URLs take precedence in getStreamUrl and getArchiveUrl.
     */
    public ChannelResolver resolver;

    /**
     * Once set by a header, a config "a:t" value or an entry with catch-up data, nothing in this
     * class sets it back to false.
     */
    public boolean hasCatchup;

    /**
     * Set by accept when an entry is a movie or a series; loadVodItems returns an empty list while
     * it is false.
     */
    public boolean hasVod;

    /**
     * Format codes 1 to 6 select the parser in loadChannels; null leaves the format to detection.
     */
    public Integer forcedFormat;
    /**
     * A value of 0 is reported by getAccount the same as no value.
     */
    public Integer billedTill;
    public String billedMessage;
    public Integer maxConnections;

    // Keeps the largest catch-up window in hours, taken from a day count and a time in seconds
    public static final void selectMax(PlaylistSource source, String days, String time) {
        // Example: current null, days "3" and time "7200" give max(0, max(72, 2)) = 72 hours; a
        // later call with days "1" leaves it at 72.
        Double current = source.catchupHours;
        source.catchupHours = Math.max(current != null ? current : 0.0,
                Math.max((double) (TextUtils2.parseIntFallback(days, 0, null, 2) * 24),
                        (double) (TextUtils2.parseIntFallback(time, 0, null, 2) / 60 / 60)));
    }

    /**
     * Stays null until catch-up data is seen; getCatchupWindow then falls back to 72 hours.
     */
    public Double catchupHours;

    /**
     * Header catch-up source, used when a channel has no "c-s" param of its own.
     */
    public String catchupSource;
    public CatchupType catchupType;

    /**
     * Returns 0 for "detect", since loadChannels only forces a format for values above 0.
     */
    public int getForcedFormat() {
        return forcedFormat != null ? forcedFormat : 0;
    }

    /**
     * Prefix added to relative tvg-logo values in loadChannels.
     */
    public String logoBase;

    /**
     * When true, loadChannels stores each entry's TVG_NAME as the channel's tvg name.
     */
    public boolean supportsTvgName() {
        return true;
    }

    public Uri getUri() {
        String url = getConfig().url;
        return url != null ? Uri.parse(url.contains("://") ? url : ("http://" + url)) : null;
    }


    /**
     * Entries whose path or type marks them as movies or series stay out of the channel list.
     * hasVod is raised so that loadVodItems reads the playlist again for them.
     */
    public boolean accept(Channel ch, Map<M3uParser.Attribute, String> data) {
        String url = ch.url;

        // A null URL skips every check, so such an entry is kept even when its type attribute says
        // movie.
        if (url != null && (
                url.contains("/movie/") || url.contains("/series/") ||
                        ("movie".equals(data.get(M3uParser.Attribute.TYPE))) ||
                        ("series".equals(data.get(M3uParser.Attribute.TYPE))) )
                )
        {
            hasVod = true;
            return false;
        }

        return true;
    }

    @Override
    public AccountStatus getAccount() {
        return new AccountStatus(false, billedTill != null && billedTill != 0 ? billedTill : null, null, billedMessage, null);
    }

    @Override
    public double getCatchupWindow() {
        // A config "a:d" day count overrides the parsed window: "2" gives 48 hours and "2.5" gives
        // 60; Double.parseDouble throws on text that is not a number.
        if (getConfig().attrs.get("a:d") != null) {
            String days = getConfig().attrs.get("a:d");
            return 24 * (days != null ? Double.parseDouble(days) : 0.0);
        }
        return catchupHours != null ? catchupHours : 72.0;
    }

    @Override
    public String getStreamUrl(Channel ch) {
        // Without a resolver URL, the channel URL is expanded with a context built from the config
        // alone, with no time range.
        String clkUrl = resolver != null ? resolver.resolveChannelUrl(ch) : null;
        if (clkUrl != null) return clkUrl;

        String url = expandUrl(ch.url, new UrlContext(getConfig()));
        return url;
    }

    @Override
    public List<String> getEpgUrls(ChannelSyncState state) {
        // The HashSet drops duplicates found across both lists, so the returned order need not
        // follow either input.
        HashSet<String> all = new HashSet<>();

        all.addAll(extraGroups == null ? CollectionsKt.<String>emptyList() : extraGroups);
        all.addAll(tvgUrls != null ? tvgUrls : CollectionsKt.<String>emptyList());

        return CollectionsKt.toList(all);
    }

    @Override
    public String getArchiveUrl(Channel ch, BroadcastItem show, int index) {
        // A resolver URL wins; otherwise the type comes from the channel "c" param, then the
        // config "a:t" attribute, then the header catchupType.
        String clkUrl = resolver != null ? resolver.resolveProgramUrl(ch, show, index) : null;
        if (clkUrl != null) return clkUrl;

        CatchupType type = CatchupType.Companion.parse(ch.getParam("c"));
        if (type == null)
            type = CatchupType.Companion.parse(getConfig().attrs.get("a:t"));
        if (type == null)
            type = catchupType;

        // The source comes from the channel "c-s" param, else from the header catchupSource.
        String catchupUrl = ch.getParam("c-s");
        if (catchupUrl == null)
            catchupUrl = catchupSource;

        // A source with no '/' is kept only when the type is Append.
        if(catchupUrl != null &&
                (catchupUrl.contains("/") == false) &&
                (type != CatchupType.Append)) {
            catchupUrl = null;
        }

        String url = ch.url;
        // index is added to the show start, and both start and end are narrowed to int for the
        // UrlContext.
        long start = (long) show.start + index;
        long end = show.end;
        int startSeconds = (int) start;
        UrlContext context = new UrlContext(config, startSeconds, (int) end);

        // A missing type is handled as Default when the archive rule is chosen below.
        CatchupType at = type == null ? CatchupType.Default : type;

        // ordinal 8 appends the catch-up source to the stream URL, the others replace it
        if (type == null || type.ordinal() != 8) {
            if (catchupUrl != null)
                url = catchupUrl;
        } else if (catchupUrl != null) {
            url = url + catchupUrl;
        }
        CatchupType archiveType = at;
        // Default with no source falls back to the Shift rule, so a channel with neither a type
        // nor a source still gets its URL rewritten.
        if (archiveType == CatchupType.Default && catchupUrl == null) archiveType = CatchupType.Shift;

        // expandUrl runs before and after apply, so text brought in by apply is expanded with the
        // same start and end.
        String o = expandUrl(url, context);

        if (o != null)
        {
            // Ordinal 8 skips apply because its source was already appended to the URL above.
            if (archiveType.ordinal() != 8)
                o = archiveType.apply(o, new CatchupType.ApplyArgs(catchupUrl, config, startSeconds));
            return expandUrl(o, context);
        }

        // Reached only when expanding the base URL returned null.
        return null;
    }

    @Override
    public boolean isSeekable() {
        return false;
    }

    @Override
    public boolean isCatchupEnabled() {
        return hasCatchup;
    }

    @Override
    public boolean isConfigured() {
        // Only a config URL is needed; getUri turns it into a Uri.
        return getUri() != null;
    }

    @Override
    public List<Channel> loadChannels() throws XmlPullParserException {
        BufferedReader http = null;
        try {
            Uri uri_ = getUri();
            if (uri_ == null) return new ArrayList<>();
            String uri = uri_.toString();
            if (uri == null) return new ArrayList<>();

            // The loop covers one URL; an error while opening is swallowed, and an empty list
            // follows if no reader was opened.
            for (String testUrl : Collections.singletonList(uri)) {
                http = null;
                try {
                    Map headers = new HashMap();
                    String ua = getConfig().attrs.get("ua");
                    // A config "ua" value is sent as the User-Agent header when the playlist is
                    // fetched.
                    if (ua != null) headers.put("User-Agent", ua);

                    http = HttpSource.INSTANCE.openReader(testUrl, headers, false, 20);
                }
                catch (Exception ignored) {
                }

                if(http != null)
                    break;
            }

            if (http == null)
                return new ArrayList<>();

            int type = 1; // #EXTM3U

            http.mark(1024);

            char[] buffer = new char[1000];
            http.read(buffer);
            String header = new String(buffer);

            http.reset();

            // A forced format wins; otherwise content starting "#EXTM3U", or a URL with a known
            // playlist extension, stays type 1.
            if (getForcedFormat() > 0) {
                type = getForcedFormat();
            } else if (header.startsWith("#EXTM3U") == false) {
                boolean knownExtension = false;
                for (String extension : UrlPatterns.playlistExtensions) {
                    if (StringsKt.endsWith(uri, extension, true)) {
                        knownExtension = true;
                        break;
                    }
                }

                if (knownExtension == false) {
                    // Content is checked before the URL ending, so a ".txt" URL whose body is XML
                    // with <items> and <category> is read as type 2; a body that matches no rule
                    // yields an empty list.
                    if (StringsKt.startsWith(header, "<?xml", true) && StringsKt.contains(header, "<items>", true) && StringsKt.contains(header, "<category>", true)) {
                        type = 2;
                    } else if (StringsKt.startsWith(header, "<?xml", true) && StringsKt.contains(header, "<webtvs>", true) && StringsKt.contains(header, "<webtv ", true)) {
                        type = 3;
                    } else if (StringsKt.endsWith(uri, ".txt", true)) {
                        type = 4;
                    } else if (StringsKt.endsWith(uri, ".xspf", true) || header.contains("://xspf.org")) {
                        type = 5;
                    } else if (StringsKt.endsWith(uri, ".tv", true) || header.contains("#SERVICE ")) {
                        type = 6;
                    } else if (header.contains("#EXTINF:")) {
                        type = 1;
                    } else {
                        return new ArrayList<>();
                    }
                }
            }

            // Handed to resolveGroup on every entry, so all entries of one load share this map.
            Map<String, ChannelGroup> groups = new HashMap<>();

            List<Channel> result = new ArrayList<>();

            // set when at least one channel declared its own catch-up attributes
            boolean[] catchupFound = new boolean[1];

            // The first callback reads only HEAD_ attributes into provider fields; the second
            // builds a Channel from an entry's attributes and URL, and writes the shared flag
            // through a one-element array because a lambda cannot assign a local.
            M3uParser.Listener listener = new M3uParser.Listener(
                    data -> {
                        // The header catch-up attribute is tried before catch-up-type; when
                        // neither parses, the previous catchupType is kept.
                        CatchupType t = CatchupType.Companion.parse(data.get(M3uParser.Attribute.HEAD_CATCHUP));
                        if (t == null)
                            t = CatchupType.Companion.parse(data.get(M3uParser.Attribute.HEAD_CATCHUP_TYPE));
                        catchupType = t == null ? catchupType : t;
                        // The trailing "|| hasCatchup" keeps an earlier true value.
                        hasCatchup = getConfig().attrs.get("a:t") != null || catchupType != null || data.containsKey(M3uParser.Attribute.HEAD_CATCHUP_DAYS) ||
                                data.containsKey(M3uParser.Attribute.HEAD_CATCHUP_TIME) || hasCatchup;

                        selectMax(this, data.get(M3uParser.Attribute.HEAD_CATCHUP_DAYS), data.get(M3uParser.Attribute.HEAD_CATCHUP_TIME));

                        String tvg = data.get(M3uParser.Attribute.HEAD_URL_TVG);
                        // Comma is tried before semicolon: "a.xml,b.xml" gives two URLs, "a;b,c"
                        // gives "a;b" and "c", and "guide.zip" gives null.
                        tvgUrls = (tvg == null || StringsKt.isBlank(tvg)) ? null :
                                (tvg.endsWith(".zip") ? null :
                                        (tvg.contains(",") ? StringsKt.split(tvg, new char[]{ ',' }, false, 0) :
                                                (tvg.contains(";") ? StringsKt.split(tvg, new char[]{ ';' }, false, 0) :
                                                        Collections.singletonList(tvg)
                                                )));

                        logoBase = data.get(M3uParser.Attribute.HEAD_URL_LOGO);
                        catchupSource = data.get(M3uParser.Attribute.HEAD_CATCHUP_SOURCE);

                        String mc = data.get(M3uParser.Attribute.HEAD_MAX_CONN);
                        // A non-numeric value gives null, so getMaxConnections falls back to its
                        // defaults.
                        maxConnections = mc != null ? StringsKt.toIntOrNull(mc) : null;

                        String v = data.get(M3uParser.Attribute.HEAD_BILLED_TILL);
                        if(v != null)
                            billedTill = TextUtils2.parseIntFallback(v, 0, null, 2);

                        v = data.get(M3uParser.Attribute.HEAD_BILLED_MSG);
                        if(v != null)
                            billedMessage = v;
                        return Unit.INSTANCE;
                    },
                    (data, name_) -> {
                        String name = data.get(M3uParser.Attribute.NAME);
                        String streamUrl = name_;

                        // Entries without a name produce no channel and change no state.
                        if(name != null) {

                            // Any of the four attributes equal to "0" disables catch-up; otherwise
                            // at least one catch-up attribute must be present. For example,
                            // catchup-days "0" with a catch-up type still gives false.
                            boolean catchupEnabled = !"0".equals(data.get(M3uParser.Attribute.CATCHUP_DAYS)) &&
                                    !"0".equals(data.get(M3uParser.Attribute.TVG_REC)) &&
                                    !"0".equals(data.get(M3uParser.Attribute.CATCHUP_ENABLE)) &&
                                    !"0".equals(data.get(M3uParser.Attribute.TIMESHIFT)) &&
                                    (data.containsKey(M3uParser.Attribute.CATCHUP) ||
                                            data.containsKey(M3uParser.Attribute.CATCHUP_TYPE) ||
                                            data.containsKey(M3uParser.Attribute.CATCHUP_DAYS) ||
                                            data.containsKey(M3uParser.Attribute.CATCHUP_SOURCE) ||
                                            data.containsKey(M3uParser.Attribute.CATCHUP_TIME) ||
                                            data.containsKey(M3uParser.Attribute.TVG_REC) ||
                                            "1".equals(data.get(M3uParser.Attribute.CATCHUP_ENABLE)) ||
                                            data.containsKey(M3uParser.Attribute.TIMESHIFT));

                            if (catchupEnabled) {
                                hasCatchup = true;
                                catchupFound[0] = true;
                                String catchupDays = data.get(M3uParser.Attribute.CATCHUP_DAYS);
                                // The window in days comes from CATCHUP_DAYS, else TIMESHIFT, else
                                // TVG_REC.
                                if (catchupDays == null)
                                    catchupDays = data.get(M3uParser.Attribute.TIMESHIFT);
                                selectMax(this,
                                        catchupDays == null ? data.get(M3uParser.Attribute.TVG_REC) : catchupDays,
                                        data.get(M3uParser.Attribute.CATCHUP_TIME));
                            }

                            String tvgId = supportsTvgName() ? data.get(M3uParser.Attribute.TVG_NAME) : null;
                            ChannelGroup group = resolveGroup(data, groups);
                            String logo = data.get(M3uParser.Attribute.TVG_LOGO);
                            if ((logo == null || StringsKt.isBlank(logo)) || logo.endsWith("/"))
                                logo = null;
                            else if (!(logoBase == null || StringsKt.isBlank(logoBase)) && logo.contains("://") == false)
                                logo = logoBase + logo;

                            Channel catchupChannels = new Channel();
                            catchupChannels.setIdAndName(data.get(M3uParser.Attribute.CH_ID), name);
                            catchupChannels.setName(name);
                            catchupChannels.setTvgName(tvgId);
                            catchupChannels.group = group;

                            // a user agent may follow the stream URL after '|'
                            String ua = null;
                            if (StringsKt.contains(streamUrl, "|user-agent=", true)) {
                                catchupChannels.url = StringsKt.substringBefore(streamUrl, '|', streamUrl);

                                String s = StringsKt.substringAfter(streamUrl, '|', streamUrl);
                                s = StringsKt.trim(s).toString();
                                s = StringsKt.substringAfter(s, '=', s);
                                s = StringsKt.trim(s).toString();
                                if (s.startsWith("\"")) {
                                    s = StringsKt.substringAfter(s, '\"', s);
                                    s = StringsKt.substringBefore(s, '\"', s);
                                }

                                ua = TextUtils2.trimToNull(s);
                                if (ua != null)
                                    catchupChannels.setParam("ua", ua);
                            } else {
                                catchupChannels.url = streamUrl;
                            }

                            String idAttr = data.get(M3uParser.Attribute.TVG_ID);
                            // TVG_ID is preferred; CH_ID is used when it is absent.
                            catchupChannels.tvgId = idAttr == null ? data.get(M3uParser.Attribute.CH_ID) : idAttr;

                            // Only absolute http or https logos are stored on the channel.
                            if(!(logo == null || StringsKt.isBlank(logo)) && logo.contains("://") && logo.startsWith("http")) {
                                String logoUrl = TextUtils2.trimToNull(logo);
                                if (logoUrl != null)
                                    catchupChannels.logo = logoUrl;
                            }

                            // May be overwritten after parsing, when catch-up was declared only at
                            // the header level.
                            catchupChannels.hasArchive = catchupEnabled;

                            CatchupType t1 = CatchupType.Companion.parse(data.get(M3uParser.Attribute.CATCHUP_TYPE));
                            CatchupType t2 = CatchupType.Companion.parse(data.get(M3uParser.Attribute.CATCHUP));
                            String ts = data.get(M3uParser.Attribute.TIMESHIFT);

                            String ctv = null;
                            // The channel "c" param prefers catchup-type, then catchup; TIMESHIFT
                            // alone maps to Timeshift only while the header set no catchupType.
                            if(t1 != null)
                                ctv = t1.getKey();
                            else if(t2 != null)
                                ctv = t2.getKey();
                            else if(ts != null && catchupType == null)
                                ctv = CatchupType.Timeshift.getKey();

                            catchupChannels.setParam("c", ctv);
                            catchupChannels.setParam("c-s", data.get(M3uParser.Attribute.CATCHUP_SOURCE));
                            String pCode = data.get(M3uParser.Attribute.PARENT_CODE);
                            if (pCode != null) {
                                // "0000" counts as no parent code, so no "p_k" param is set.
                                if ("0000".equals(pCode))
                                    pCode = null;
                                if(pCode != null)
                                    catchupChannels.setParam("p_k", pCode);
                            }

                            catchupChannels.setParam("a", data.get(M3uParser.Attribute.ADULT));

                            String days = data.get(M3uParser.Attribute.CATCHUP_DAYS);
                            if (days != null)
                                catchupChannels.archiveDuration = TimeFormat.fromDays(TextUtils2.toIntOrDefault(days, 0));

                            String chNum = data.get(M3uParser.Attribute.CH_NUMBER);
                            if (chNum != null)
                                catchupChannels.number = (TextUtils2.toIntOrDefault(chNum, 0));

                            String v = data.get(M3uParser.Attribute.USER_AGENT);
                            // Written after the '|' suffix was read, so this attribute replaces a
                            // "ua" taken from the URL.
                            if(v != null) catchupChannels.setParam("ua", v);

                            String refr = data.get(M3uParser.Attribute.REFERRER);
                            if(refr != null) catchupChannels.setParam("ref", refr);

                            catchupChannels.setParam("at", data.get(M3uParser.Attribute.AUDIO_TRACK));
                            catchupChannels.setParam("d-t", data.get(M3uParser.Attribute.DRM_TYPE));
                            catchupChannels.setParam("d-u", data.get(M3uParser.Attribute.DRM_URL));
                            catchupChannels.setParam("d-k", data.get(M3uParser.Attribute.DRM_KEY));
                            catchupChannels.setParam("http-h", data.get(M3uParser.Attribute.HTTP_HEADERS));

                            String shift = data.get(M3uParser.Attribute.TVG_SHIFT);
                            // Normalised to a plain integer: "+03" becomes "3", "-02" becomes
                            // "-2", "5" stays "5"; "0", blank or other text becomes null.
                            if (!(shift == null || StringsKt.isBlank(shift)) && shift.equals("0") == false) {
                                if (shift.startsWith("-"))
                                    shift = "-" + TextUtils2.toIntOrDefault(shift.substring(1), 0);
                                else if (shift.startsWith("+"))
                                    shift = String.valueOf(TextUtils2.toIntOrDefault(shift.substring(1), 0));
                                else if (TextUtils2.isDigits(shift))
                                    shift = String.valueOf(TextUtils2.toIntOrDefault(shift, 0));
                                else
                                    shift = null;
                            }
                            else
                                shift = null;
                            catchupChannels.setParam("sh", shift);

                            // accept can turn the entry away and raise hasVod instead.
                            if (accept(catchupChannels, data))
                                result.add(catchupChannels);
                        }
                        return Unit.INSTANCE;
                    });

            // Each parser runs during construction and calls the listener as it reads; type 5 is
            // parsed here.
            switch (type) {
                case 1:
                    new M3uParser(http, listener);
                    break;
                case 2:
                    new ChannelXmlParser(http, listener);
                    break;
                case 3:
                    new WebTvXmlParser(http, listener);
                    break;
                case 4:
                    new TxtParser(http, listener);
                    break;
                case 5: {
                    XmlPullParser parser = AppScope.createXmlParser(http);
                    LinkedHashMap<M3uParser.Attribute, String> track = new LinkedHashMap<>();
                    String location = null;
                    // Title, image and location gather per track; at </track> a named track whose
                    // location starts with a supported scheme goes to the entry callback, and then
                    // both are reset.
                    while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                        int eventType = parser.getEventType();
                        if (eventType != XmlPullParser.START_TAG) {
                            if (eventType == XmlPullParser.END_TAG && "track".equals(parser.getName())) {
                                if (track.get(M3uParser.Attribute.NAME) != null) {
                                    boolean supported = false;
                                    for (String prefix : UrlPatterns.supportedSchemes) {
                                        if (location != null && location.startsWith(prefix)) {
                                            supported = true;
                                            break;
                                        }
                                    }
                                    if (supported) {
                                        Function2<Map<M3uParser.Attribute, String>, String, Unit> onChannel = listener.getOnEntryLine();
                                        if (onChannel != null)
                                            onChannel.invoke(track, location);
                                    }
                                }
                                track.clear();
                                location = null;
                            }
                        } else {
                            String name = parser.getName();
                            if (name != null) {
                                switch (name) {
                                    case "location":
                                        // nextText leaves the parser on this element's end tag, so
                                        // the parser.next() below moves past it.
                                        location = parser.nextText();
                                        break;
                                    case "title":
                                        track.put(M3uParser.Attribute.NAME, parser.nextText());
                                        break;
                                    case "image": {
                                        String icon = parser.nextText();
                                        boolean isImage = false;
                                        for (String extension : UrlPatterns.imageExtensions) {
                                            if (StringsKt.endsWith(icon, extension, true)) {
                                                isImage = true;
                                                break;
                                            }
                                        }
                                        // Only images with a known image extension become the
                                        // logo.
                                        if (isImage)
                                            track.put(M3uParser.Attribute.TVG_LOGO, icon);
                                        break;
                                    }
                                }
                            }
                        }
                        parser.next();
                    }
                    break;
                }
                case 6:
                    new ServiceListParser(http, listener);
                    break;
                default:
                    break;
            }

            http.close();

            // When catch-up came only from the header or config and no entry declared its own,
            // every loaded channel is marked as having an archive.
            if (hasCatchup && catchupFound[0] == false) {
                for (Channel catchupChannels : result) {
                    catchupChannels.hasArchive = true;
                }
            }

            return result;
        } catch (Exception e) {
            // Any error is reported, and the empty list below is returned in place of a partial
            // result.
            ErrorReporter.report(e, null);
        } finally {
            if (http != null) {
                try { http.close(); } catch (Exception ignored) { }
            }
        }

        return new ArrayList<>();
    }

    @Override
    public List<VodItem> loadVodItems(VodItem root, LoadStatus ctx) {
        // hasVod is set only by accept, so loadChannels must have met a movie or series entry
        // first.
        if (false == hasVod)
            return CollectionsKt.emptyList();

        VodItem movies = new VodItem(null, ChannelType.Group);
        // An override in AppStrings.overrides replaces the localized folder title.
        String moviesTitle = AppStrings.overrides.get("vod-video");
        movies.setTitle(moviesTitle == null ? MainApplication.app.getString(R.string.vod_folder_movies) : moviesTitle);
        movies.icon = MaterialDrawableBuilder.IconValue.FILMSTRIP;

        VodItem series = new VodItem(null, ChannelType.Group);
        String seriesTitle = AppStrings.overrides.get("vod-series");
        series.setTitle(seriesTitle == null ? MainApplication.app.getString(R.string.vod_folder_series) : seriesTitle);
        series.icon = MaterialDrawableBuilder.IconValue.LIBRARY_BOOKS;

        M3uParser parser = new M3uParser();

        EnumMap<M3uParser.Attribute, String> attributes = new EnumMap<>(M3uParser.Attribute.class);

        TitleParser titleParser = new TitleParser();

        ArrayList<VodItem> items = new ArrayList<>();

        // LineAction carries these objects to its line handler; only movies and series are read
        // afterwards.
        LineAction action = new LineAction(parser, attributes, movies, series, items, titleParser);

        Map headers = null;

        // Downloads the playlist again, this time with no headers, so the config "ua" value is not
        // sent.
        HttpSource.INSTANCE.processStream(String.valueOf(getUri()), headers, false, null, null, action);

        List<VodItem> groups = new ArrayList<>();
        // Empty folders are left out, so the result can be empty even when hasVod is true.
        for (VodItem item : new VodItem[]{movies, series}) {
            if (!item.children.isEmpty())
                groups.add(item);
        }
        return groups;
    }

    @Override
    public int getMaxConnections() {
        // The header limit wins, then the constructor default, then 1.
        return maxConnections != null ? maxConnections : (defaultMaxConnections != null ? defaultMaxConnections : 1);
    }
}
