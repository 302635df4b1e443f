/*
 * Streams an XMLTV guide through an XmlPullParser, matches guide channels to the app's channels,
 * and turns each programme element into ChannelInfo records for the listener. parseChannel runs on
 * a channel element and records which app channels an XMLTV id maps to, by id and by lowercased
 * display name. It also stores channel icons in the shared sync state. parseProgramme later looks
 * up that map, so channel elements must be parsed before the programmes that reference them.
 * Programme fields are gathered into reused lists, applyDetails turns the raw episode, rating and
 * list data into ChannelInfo fields, and ProgrammeBuffer groups the results per XMLTV channel
 * before calling saveShows.
 */
package app.epg;

import app.iptv.provider.UrlPatterns;
import app.iptv.core.model.Channel;
import app.text.index.TimeFormat;
import text.util.TextUtils2;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import app.tv.feed.model.ChannelInfo;
import app.vod.genre.VodGenre;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlTvParser {
    /**
     * Actors, categories, countries and directors are scratch lists shared by all programmes.
     * parseProgramme clears them before reading each programme and applyDetails reads them, so
     * programme parses must not interleave.
     */
    public final ArrayList<String> actors;
    public final ProgrammeBuffer _buffer;
    public final ArrayList<String> categories;
    public final ArrayList<String> countries;
    public final ArrayList<String> directors;
    /**
     * Receives the batched programmes through ProgrammeBuffer's saveShows calls.
     */
    public final EpgSource.EpgListener listener;
    public long maxStart;
    public long maxStop;
    public final ChannelSyncState.Mapping _mapping;
    public long minStart;
    public long minStop;
    /**
     * Token buffer handed to TextUtils2.splitWords when applyDetails parses an episode-num string.
     */
    public final ArrayList<String> ratingTokens;
    public final String sourceId;
    public final ChannelSyncState _state;
    /**
     * Maps an XMLTV channel id to the set of app channels it stands for. parseChannel fills it and
     * parseProgramme reads it; a programme whose id is absent here is skipped. A set is used so a
     * channel matched both by id and by display name is held once.
     */
    public final HashMap<String, HashSet<Channel>> xmlTvEpgIdMapped;

    /** Collects programmes per channel and hands them to the listener when the channel changes. */
    public final class ProgrammeBuffer {
        /**
         * Starts empty, so the first call with a real id flushes an empty pending map and sends
         * nothing.
         */
        public String currentChannel = "";
        /**
         * Pending programmes per app channel since the last flush; each list is handed to
         * saveShows and the map is then cleared.
         */
        public final HashMap<Channel, ArrayList<ChannelInfo>> _pending = new HashMap<>();

        /**
         * Programmes are flushed to the listener only when the channel id differs from the
         * previous call, which assumes each channel's programmes arrive together. Interleaved ids
         * produce several smaller batches for the same channel. HttpSource.parseXmlTv flushes the
         * last group with a final call for the id "" and no data.
         */
        public final void addChannelData(String channelId, Map<Channel, ? extends ChannelInfo> data) {
            if (!this.currentChannel.equals(channelId)) {
                for (Map.Entry<Channel, ArrayList<ChannelInfo>> entry : this._pending.entrySet()) {
                    Channel key = entry.getKey();
                    ArrayList<ChannelInfo> value = entry.getValue();
                    // Batches go out in HashMap iteration order, so the order of channels within
                    // one flush is not fixed.
                    XmlTvParser.this.listener.saveShows(key, value);
                }
                // After the clear, the next put creates fresh lists, so the lists already handed
                // to saveShows receive no more entries.
                this._pending.clear();
            }
            this.currentChannel = channelId;
            for (Map.Entry<Channel, ? extends ChannelInfo> entry : data.entrySet()) {
                Channel key = entry.getKey();
                ChannelInfo value = entry.getValue();
                // Several XMLTV entries for the same app channel append to one list, so programme
                // order within a batch follows parse order.
                ArrayList<ChannelInfo> list = this._pending.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    this._pending.put(key, list);
                }
                list.add(value);
            }
        }
    }

    public XmlTvParser(ChannelSyncState state, ChannelSyncState.Mapping mapping, EpgSource.EpgListener listener, String sourceId) {
        this._state = state;
        this._mapping = mapping;
        this.listener = listener;
        this.sourceId = sourceId;
        this.xmlTvEpgIdMapped = new HashMap<>(200);
        this.categories = new ArrayList<>();
        this.actors = new ArrayList<>();
        this.directors = new ArrayList<>();
        this.countries = new ArrayList<>();
        this.ratingTokens = new ArrayList<>();
        // The four min/max fields start at -1, meaning no value yet, and each comparison treats a
        // negative value as unset.
        this.minStart = -1;
        this.maxStart = -1;
        this.minStop = -1;
        this.maxStop = -1;
        this._buffer = new ProgrammeBuffer();
    }

    /**
     * Expects the parser on a channel start tag. With no id attribute it returns at once without
     * moving the parser. Otherwise it walks events until the matching channel end tag or the end
     * of the document, so the caller resumes after the channel element.
     */
    public final void parseChannel(XmlPullParser parser) throws IOException, XmlPullParserException {
        String channelId = parser.getAttributeValue(null, "id");
        if (channelId != null) {
            // First mapping: app channels whose id equals the XMLTV id.
            List<Channel> list = (List<Channel>) this._mapping.byId.get(channelId);
            if (list != null) {
                for (Channel channel : list) {
                    HashSet<Channel> mapped = this.xmlTvEpgIdMapped.get(channelId);
                    if (mapped == null) {
                        mapped = new HashSet<>();
                        this.xmlTvEpgIdMapped.put(channelId, mapped);
                    }
                    mapped.add(channel);
                }
            }
            String icon = null;
            // Event type 1 is XmlPullParser.END_DOCUMENT, 2 START_TAG, 3 END_TAG and 4 TEXT; the
            // loop stops at the document end even if no closing channel tag arrives.
            while (parser.getEventType() != 1) {
                int eventType = parser.getEventType();
                if (eventType != 2) {
                    // Only the closing channel tag ends the scan; closing tags of nested elements
                    // fall through to parser.next().
                    if (eventType == 3 && "channel".equals(parser.getName())) {
                        // The icon is applied only at the end, so channels added by later
                        // display-name matches also receive it.
                        if (icon != null) {
                            HashSet<Channel> hashSet = this.xmlTvEpgIdMapped.get(channelId);
                            if (hashSet != null) {
                                for (Channel mappedChannel : hashSet) {
                                    ConcurrentHashMap<String, String> displayNames = this._state.displayNames;
                                    String str = mappedChannel.displayName();
                                    if (str.length() != 0) {
                                        str = str.toLowerCase();
                                    }
                                    // Keyed by each mapped channel's lowercased display name;
                                    // putIfAbsent keeps the first icon stored for a name, so a
                                    // later channel element does not replace it.
                                    displayNames.putIfAbsent(str, icon);
                                }
                            }
                        }
                        return;
                    }
                } else {
                    String name = parser.getName();
                    if (name != null) {
                        // The switch on the name's hash only narrows the choice; each branch still
                        // checks the name with equals.
                        int hashCode = name.hashCode();
                        if (hashCode != 3226745) {
                            // parser.next() moves into the element's text; if the element is
                            // empty, the next event is not TEXT and the name is ignored.
                            if (hashCode == 1568910518 && name.equals("display-name") && parser.next() == 4) {
                                String displayName = StringsKt.trim((CharSequence) parser.getText()).toString();
                                if (displayName.length() != 0) {
                                    displayName = displayName.toLowerCase();
                                }
                                // Name matching and the extraNames entry are skipped for a blank
                                // id.
                                if (!StringsKt.isBlank(channelId)) {
                                    // Second mapping: app channels whose lowercased name equals
                                    // this display name, for example a display name of "News 24"
                                    // looks up "news 24".
                                    List<Channel> list2 = (List<Channel>) this._mapping.byName.get(displayName);
                                    if (list2 != null) {
                                        for (Channel channel3 : list2) {
                                            HashSet<Channel> mapped = this.xmlTvEpgIdMapped.get(channelId);
                                            if (mapped == null) {
                                                mapped = new HashSet<>();
                                                this.xmlTvEpgIdMapped.put(channelId, mapped);
                                            }
                                            mapped.add(channel3);
                                        }
                                    }
                                    // Every display name under a non-blank id is recorded in
                                    // extraNames, whether or not it matched a channel.
                                    this._state.extraNames.add(displayName);
                                }
                            }
                        } else if (name.equals("icon")) {
                            // The last icon element's trimmed src is kept, overwriting any earlier
                            // one.
                            icon = TextUtils2.trimToNull(parser.getAttributeValue(null, "src"));
                        }
                    }
                }
                parser.next();
            }
        }
    }

    /**
     * Expects the parser on a programme start tag. An early return (no start, an unmapped channel,
     * no stop, outside the window, too short) leaves the parser there, so the rest of the element
     * is left to the caller. Otherwise the method consumes events through the closing programme
     * tag.
     */
    public final void parseProgramme(XmlPullParser parser) throws IOException, XmlPullParserException {
        String channelId = parser.getAttributeValue(null, "channel");
        String startRaw = TextUtils2.trimToNull(parser.getAttributeValue(null, "start"));
        if (startRaw != null) {
            long startTime = TimeFormat.parseTimestamp(startRaw);
            // minStart and maxStart cover every programme that has a start, including ones whose
            // channel is not mapped.
            if (this.minStart < 0 || this.minStart > startTime) {
                this.minStart = startTime;
            }
            if (this.maxStart < 0 || this.maxStart < startTime) {
                this.maxStart = startTime;
            }
            // A null set here, for example for a channel id that no earlier channel element
            // mapped, ends the method.
            HashSet<Channel> hashSet = this.xmlTvEpgIdMapped.get(channelId);
            if (hashSet != null) {
                if (this.minStop < 0 || this.minStop > startTime) {
                    this.minStop = startTime;
                }
                if (this.maxStop < 0 || this.maxStop < startTime) {
                    this.maxStop = startTime;
                }
                String stopAttr = TextUtils2.trimToNull(parser.getAttributeValue(null, "stop"));
                if (stopAttr != null) {
                    long stopTime = TimeFormat.parseTimestamp(stopAttr);
                    long now = this._state.nowMillis;
                    // only programmes within 90 days around now are kept
                    long startWindow = now - 7776000000L;
                    long endWindow = now + 7776000000L;
                    // 7776000000 ms is 90 days. With now at day 100, a programme running from day
                    // 5 to two hours later fails because its start is before day 10, and stop must
                    // not precede start.
                    if (startWindow <= startTime && endWindow >= startTime && startWindow <= stopTime && endWindow >= stopTime && stopTime >= startTime) {
                        // Programmes of 59 seconds or less are dropped: 20:00:00 to 20:00:59 is
                        // exactly 59000 ms and is rejected, while 20:00:00 to 20:01:00 is kept.
                        if (stopTime > startTime + 59000) {
                            // Reset the shared lists so values from the previous programme do not
                            // leak into this one.
                            this.categories.clear();
                            this.directors.clear();
                            this.actors.clear();
                            this.countries.clear();
                            // inRating is true between a rating start tag and its end tag, so only
                            // value elements inside a rating are taken as the rating.
                            boolean inRating = false;
                            // Title and desc default to empty strings, while the optional fields
                            // default to null and year 0 means no date.
                            String title = "";
                            String desc = "";
                            String subTitle = null;
                            String episodeNum = null;
                            String icon = null;
                            String ratingValue = null;
                            int year = 0;
                            // Scans nested elements until the closing programme tag. A
                            // single-valued element seen twice keeps its last text, while
                            // category, actor, director and country accumulate.
                            while (parser.getEventType() != 1) {
                                int eventType = parser.getEventType();
                                if (eventType == 2) {
                                    String name = parser.getName();
                                    if (name != null) {
                                        switch (name.hashCode()) {
                                            case -1473756021:
                                                if (name.equals("sub-title") && parser.next() == 4) {
                                                    subTitle = parser.getText();
                                                }
                                                break;
                                            case -1196267340:
                                                if (name.equals("episode-num") && parser.next() == 4) {
                                                    episodeNum = parser.getText();
                                                }
                                                break;
                                            case -938102371:
                                                if (name.equals("rating")) {
                                                    inRating = true;
                                                }
                                                break;
                                            case 3076014:
                                                if (name.equals("date") && parser.next() == 4) {
                                                    String txt = parser.getText();
                                                    // Only the first four characters are parsed as the
                                                    // year, for example "20210315" gives 2021; text that
                                                    // is blank or shorter than four characters leaves
                                                    // year at 0.
                                                    if (!StringsKt.isBlank(txt) && txt.length() >= 4) {
                                                        year = TextUtils2.parseIntFallback(StringsKt.take(txt, 4), 0, null, 2);
                                                    }
                                                }
                                                break;
                                            case 3079825:
                                                if (name.equals("desc") && parser.next() == 4) {
                                                    desc = parser.getText();
                                                }
                                                break;
                                            case 3226745:
                                                // Only the first accepted icon is kept. A src is
                                                // accepted when it ends with one of
                                                // UrlPatterns.imageExtensions and starts with one of
                                                // UrlPatterns.supportedSchemes. The break on
                                                // acceptance leaves the switch with icon set; every
                                                // other path reaches the null assignment, so a later
                                                // icon element gets another chance.
                                                if (name.equals("icon") && icon == null) {
                                                    icon = parser.getAttributeValue(null, "src");
                                                    if (!(icon == null || icon.length() == 0)) {
                                                        boolean noExtension = true;
                                                        for (String extension : UrlPatterns.imageExtensions) {
                                                            if (StringsKt.endsWith(icon, extension, false)) {
                                                                noExtension = false;
                                                                break;
                                                            }
                                                        }
                                                        if (!noExtension) {
                                                            boolean noScheme = true;
                                                            for (String scheme : UrlPatterns.supportedSchemes) {
                                                                if (StringsKt.startsWith(icon, scheme, false)) {
                                                                    noScheme = false;
                                                                    break;
                                                                }
                                                            }
                                                            if (!noScheme) {
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    // Reached for a missing or empty src, a missing
                                                    // extension or an unsupported scheme.
                                                    icon = null;
                                                }
                                                break;
                                            case 50511102:
                                                if (name.equals("category") && parser.next() == 4) {
                                                    this.categories.add(parser.getText());
                                                }
                                                break;
                                            case 92645877:
                                                if (name.equals("actor") && parser.next() == 4) {
                                                    this.actors.add(parser.getText());
                                                }
                                                break;
                                            case 110371416:
                                                if (name.equals("title") && parser.next() == 4) {
                                                    title = parser.getText();
                                                }
                                                break;
                                            case 111972721:
                                                // value is read only inside a rating element, so
                                                // value children of other elements, such as
                                                // star-rating, are ignored.
                                                if (name.equals("value") && inRating && parser.next() == 4) {
                                                    ratingValue = parser.getText();
                                                }
                                                break;
                                            case 246043532:
                                                if (name.equals("director") && parser.next() == 4) {
                                                    this.directors.add(parser.getText());
                                                }
                                                break;
                                            case 957831062:
                                                if (name.equals("country") && parser.next() == 4) {
                                                    this.countries.add(parser.getText());
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                } else if (eventType == 3) {
                                    String name2 = parser.getName();
                                    if (name2 != null) {
                                        // Any end tag other than programme or rating is ignored.
                                        if (name2.hashCode() != -968778980 || !name2.equals("programme")) {
                                            if (name2.hashCode() == -938102371 && name2.equals("rating")) {
                                                inRating = false;
                                            }
                                        } else if (hashSet.size() == 1) {
                                            Channel channel = CollectionsKt.first(hashSet);
                                            ChannelInfo info = new ChannelInfo(startTime, stopTime, channel.name, title, desc, year);
                                            applyDetails(info, subTitle, episodeNum, icon, ratingValue);
                                            ProgrammeBuffer programmeBuffer = this._buffer;
                                            programmeBuffer.addChannelData(channelId, MapsKt.mapOf(new Pair<>(channel, info)));
                                            return;
                                        } else {
                                            // With several mapped channels, one record is built
                                            // with an empty name and copyWithName gives each
                                            // channel a record carrying its own name.
                                            ChannelInfo info2 = new ChannelInfo(startTime, stopTime, "", title, desc, year);
                                            applyDetails(info2, subTitle, episodeNum, icon, ratingValue);
                                            ProgrammeBuffer programmeBuffer2 = this._buffer;
                                            ArrayList<Pair<Channel, ChannelInfo>> pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(hashSet, 10));
                                            for (Channel mappedChannel : hashSet) {
                                                pairs.add(new Pair<>(mappedChannel, info2.copyWithName(mappedChannel.name)));
                                            }
                                            // All entries go in under the same XMLTV id, so they
                                            // join the current batch together.
                                            programmeBuffer2.addChannelData(channelId, MapsKt.toMap(pairs));
                                            return;
                                        }
                                    }
                                }
                                // Advances after every event, including after a TEXT read above;
                                // for an empty element this steps past its own end tag, so handled
                                // elements are not seen twice.
                                parser.next();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the optional fields of info from the raw strings gathered for one programme and from
     * the shared lists, so it must run before parseProgramme clears those lists for the next
     * programme.
     */
    public final void applyDetails(ChannelInfo info, String subTitle, String episodeNum, String icon, String ratingRaw) {
        String str;
        info.subtitle = subTitle;
        if (!(episodeNum == null || episodeNum.length() == 0)) {
            if (episodeNum.length() == 0) {
                str = episodeNum;
            } else {
                str = episodeNum.toLowerCase();
            }
            // Tokens are compared in lowercase, so the markers "s", "e" and "ep" and prefixes like
            // "S01" match regardless of case.
            TextUtils2.splitWords(str, this.ratingTokens);
            boolean expectE = false;
            boolean expectS = false;
            // A marker token sets an expectation for the next token: "e" or "ep" followed by the
            // all-digit "7" sets episode 7, and "s" followed by "2" sets season 2.
            for (String token : this.ratingTokens) {
                if ("s".equals(token)) {
                    expectS = true;
                } else if ("e".equals(token) || "ep".equals(token)) {
                    expectE = true;
                } else {
                    boolean episodeSet = false;
                    // An all-digit token after an episode marker is the episode. When both markers
                    // came before it, as in "s", "e", "5", the episode becomes 5 and the season is
                    // left alone.
                    if (expectE) {
                        boolean allDigits = true;
                        int i = 0;
                        while (i < token.length()) {
                            char ch = token.charAt(i);
                            if (!('0' <= ch && '9' >= ch)) {
                                allDigits = false;
                                break;
                            }
                            i++;
                        }
                        if (allDigits) {
                            info.episode = TextUtils2.toIntOrDefault(token, 0);
                            episodeSet = true;
                        }
                    }
                    if (!episodeSet && expectS) {
                        boolean allDigits = true;
                        int i2 = 0;
                        while (i2 < token.length()) {
                            char ch = token.charAt(i2);
                            if (!('0' <= ch && '9' >= ch)) {
                                allDigits = false;
                                break;
                            }
                            i2++;
                        }
                        if (allDigits) {
                            info.season = TextUtils2.toIntOrDefault(token, 0);
                        }
                    }
                    // Without a marker, a token carries its own prefix. "s01e05" gives season 1
                    // and episode 5 by taking the text between 's' and 'e' and the text after 'e';
                    // "s3" gives season 3; "e12/24" gives episode 12 by dropping everything from
                    // '/'.
                    if (!expectE && !expectS && token.length() > 1) {
                        if (StringsKt.startsWith(token, 's', false) && StringsKt.contains(token, 'e', false)) {
                            info.season = TextUtils2.parseIntOrDefault(StringsKt.substringBefore(StringsKt.substringAfter(token, 's', token), 'e', StringsKt.substringAfter(token, 's', token)), 0);
                            info.episode = TextUtils2.parseIntOrDefault(StringsKt.substringAfter(token, 'e', token), 0);
                        } else if (StringsKt.startsWith(token, 's', false)) {
                            String rest = token.substring(1);
                            info.season = TextUtils2.parseIntOrDefault(rest, 0);
                        } else if (StringsKt.startsWith(token, 'e', false)) {
                            String rest2 = token.substring(1);
                            info.episode = TextUtils2.parseIntOrDefault(StringsKt.substringBefore(rest2, '/', rest2), 0);
                        }
                    }
                    // a season or episode marker only applies to the word right after it
                    expectE = false;
                    expectS = false;
                }
            }
        }
        // The icon is stored as given, which is null when parseProgramme rejected it.
        info.iconUrl = icon;
        VodGenre vodGenre = VodGenre.INSTANCE;
        // Categories are turned into genres by name through VodGenre.fromNames.
        info.genres = VodGenre.fromNames(this.categories);
        // chooseList falls back to the record's current list when this programme listed none.
        info.actors = chooseList(this.actors, info.getActors());
        info.directors = chooseList(this.directors, info.getDirectors());
        info.countries = chooseList(this.countries, info.getCountries());
        // Rating forms, in order: plain digits such as "16" give 16; a leading digit with a
        // trailing "+", such as "12+", gives 12. Otherwise a lowercased letter code is looked up
        // below, and an unknown code leaves ageLimit unchanged.
        if (!(ratingRaw == null || ratingRaw.length() == 0)) {
            boolean isAllDigits = true;
            for (int i3 = 0; i3 < ratingRaw.length(); i3++) {
                char ch = ratingRaw.charAt(i3);
                if (!('0' <= ch && '9' >= ch)) {
                    isAllDigits = false;
                    break;
                }
            }
            if (isAllDigits) {
                info.ageLimit = TextUtils2.parseIntFallback(ratingRaw, 0, null, 2);
                return;
            }
            if (StringsKt.endsWith(ratingRaw, "+", false)) {
                char first = ratingRaw.charAt(0);
                if ('0' <= first && '9' >= first) {
                    info.ageLimit = TextUtils2.parseIntFallback(StringsKt.substringBefore(ratingRaw, '+', ratingRaw), 0, null, 2);
                    return;
                }
            }
            String rating = ratingRaw;
            if (ratingRaw.length() != 0) {
                rating = ratingRaw.toLowerCase();
            }
            // Letter codes map to ages: m and tvma 17, t 13, ao 18, ec 3, e10+ 10, tv14 14. "E10+"
            // reaches this switch because its first character is not a digit.
            switch (rating.hashCode()) {
                case 109:
                    if (rating.equals("m")) {
                        info.ageLimit = 17;
                        return;
                    }
                    return;
                case 116:
                    if (rating.equals("t")) {
                        info.ageLimit = 13;
                        return;
                    }
                    return;
                case 3118:
                    if (rating.equals("ao")) {
                        info.ageLimit = 18;
                        return;
                    }
                    return;
                case 3230:
                    if (rating.equals("ec")) {
                        info.ageLimit = 3;
                        return;
                    }
                    return;
                case 3057511:
                    if (rating.equals("e10+")) {
                        info.ageLimit = 10;
                        return;
                    }
                    return;
                case 3570725:
                    if (rating.equals("tv14")) {
                        info.ageLimit = 14;
                        return;
                    }
                    return;
                case 3572630:
                    if (rating.equals("tvma")) {
                        info.ageLimit = 17;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Returns a copy of a non-empty list, since the source lists are cleared and refilled for
     * every programme. With an empty list, it falls back to list2, or to an empty list if list2 is
     * null or empty.
     */
    public final List<String> chooseList(List<String> list, List<String> list2) {
        if (!list.isEmpty()) {
            return new ArrayList<>(list);
        }
        if (list2 == null || list2.isEmpty()) {
            return new ArrayList<>();
        }
        // list2 itself is returned rather than a copy, so the result shares that list.
        return list2;
    }
}
