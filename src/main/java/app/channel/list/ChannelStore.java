/*
 * Holds the channel list in memory as a LiveState of four concurrent maps and answers the list
 * screens from it. setChannels builds a fresh LiveState from a raw channel list, applying optional
 * name templates, stored category overrides, duplicate removal, id suffixes and free numbering,
 * then installs it with a single field assignment; updateProvider calls it when one provider's
 * channels change. listCategories and channelsOf read the installed state, add the All,
 * Favourites, Recents and newly added categories, and filter through settings and ChannelFilter.
 * moveToCategory and assignCategory regroup channels, and start schedules the periodic tasks and
 * restores recentIds.
 */
package app.channel.list;

import android.content.SharedPreferences;

import java.io.StringReader;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;

import org.xmlpull.v1.XmlPullParser;

import studio.daldefen.ottnavigatos.R;
import app.tv.feed.model.ChannelInfo;
import app.MainApplication;
import app.ott.tv.base.pending.PendingCache;
import app.ott.tv.cache.TemplateCache;
import app.text.index.CompatUtils;
import app.text.index.LanguageCache;
import app.text.index.AppScope;
import app.ott.tv.data.jobs.RefreshSettings;
import app.tv.core.model.BroadcastItem;
import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import app.channel.model.GroupClassifier;
import app.net.fetch.HttpSource;
import app.settings.SettingKey;
import app.iptv.ProviderKind;
import app.data.ChannelRepository;
import text.util.TextUtils2;
import app.common.ErrorReporter;

public final class ChannelStore extends ScheduledStore {
    public static final List<String> ADULT_TAGS = kotlin.collections.CollectionsKt.listOf(new String[]{"18+", "(18+)"});
    /**
     * Copied from the hasNew argument of setChannels; while true, outside child mode and archive
     * listings, listCategories offers a category of type New, and updateProvider carries the
     * current value into its rebuilds.
     */
    public boolean hasNewChannels;
    /**
     * Millisecond time that isRestricted counts the restriction period from; it is compared with
     * the clock plus ErrorReporter.timeOffset.
     */
    public long lastUpdate;
    /**
     * The state every query reads. setChannels fills a separate object and assigns it here only at
     * its end, so the installed maps are never the ones a rebuild is filling, whereas
     * moveToCategory edits the installed maps in place.
     */
    public LiveState liveState = new LiveState();
    /**
     * Channel ids in watch order. start fills it from a comma-separated saved string;
     * listCategories uses its size to decide on the Recents category, and channelsOf resolves the
     * ids in this order, skipping ones no longer stored.
     */
    public List<String> recentIds = kotlin.collections.EmptyList.INSTANCE;
    public final PendingCache pendingCache = new PendingCache();
    /** Recent stream failures by channel id, read by the player's bad-channel ban. */
    public final Failures failures = new Failures();

    /** Returns the interface language code, caching it in {@link LanguageCache}. */
    private static String currentLanguage() {
        // LanguageCache.code holds the answer after the first call, so later calls skip the
        // preference read while it stays set.
        String code = LanguageCache.code;
        if (code == null) {
            SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(MainApplication.app);
            SettingKey languageKey = SettingKey.Language;
            // The fallback is the Language setting's declared default, or, when it has none, the
            // default locale's language code, e.g. "de" on a German device.
            String fallback = SettingKey.defaults.get(languageKey.key);
            if (fallback == null) {
                Locale locale = Locale.getDefault();
                fallback = locale.getLanguage();
            }
            code = preferences.getString(languageKey.key, fallback);
            // A null answer from the preferences also ends on the fallback.
            if (code == null) {
                code = fallback;
            }
            LanguageCache.code = code;
        }
        return code;
    }

    /** Parses a numeric setting, falling back to its default value. */
    private static long longSetting(SettingKey key) {
        // The current value wins; with none, the declared default is tried.
        String value = key.getValue();
        if (value == null) {
            value = key.getDefaultValue();
        }
        if (value != null) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
            }
        }
        // Reached when the chosen string is missing or not a number: stored "abc" with default "3"
        // gives 3, and no value and no default give 0. A default that is itself not a number makes
        // Long.parseLong throw NumberFormatException here.
        String fallback = key.getDefaultValue();
        return fallback == null ? 0L : Long.parseLong(fallback);
    }

    /** Rebuilds the live state (categories and channels) from the given channels. */
    public static void setChannels(ChannelStore store, List list, boolean hasNew, boolean forceCategory, int mask) {
        // Bit 2 of mask resets hasNew and bit 4 resets forceCategory to false; updateProvider
        // passes 4, so its rebuilds never force categories.
        if ((mask & 2) != 0) {
            hasNew = false;
        }
        if ((mask & 4) != 0) {
            forceCategory = false;
        }
        SettingKey categoriesKey = SettingKey.ProviderCategories;
        String mode = categoriesKey.getValue();
        if (mode == null) {
            mode = categoriesKey.getDefaultValue();
        }
        // where the provider name goes in a combined category name
        int providerPosition;
        // Any other value, including null when the setting has no default, gives 0, which leaves
        // group names without a provider part.
        if ("prepend".equals(mode)) {
            providerPosition = -1;
        } else if ("append".equals(mode)) {
            providerPosition = 1;
        } else {
            providerPosition = 0;
        }
        // Templates are later chosen for this language code or for those whose lang is "*".
        String language = currentLanguage();
        Map templates = kotlin.collections.MapsKt.emptyMap();
        // Templates are loaded only in the full version, and only when the interface language is
        // ru or uk or some provider lists ru among its languages; otherwise templates stays an
        // empty map and every template lookup below yields null.
        if (!MainApplication.app.isLiteVersion()) {
            String code = currentLanguage();
            boolean wanted;
            if (Arrays.asList("ru", "uk").contains(code)) {
                wanted = true;
            } else {
                wanted = false;
                for (ChannelRepository.Provider provider : ChannelRepository.INSTANCE.getProviders(true)) {
                    if (kotlin.collections.ArraysKt.contains(provider.getInfo().languages, "ru")) {
                        wanted = true;
                        break;
                    }
                }
            }
            if (wanted) {
                // Lower-cased channel name to its templates in document order; the first one whose
                // lang fits is picked later.
                HashMap<String, List<ChannelTemplate>> map = new HashMap<>();
                try {
                    TemplateCache cache = TemplateCache.INSTANCE;
                    // The cached text is used when present; a blank or missing one triggers a
                    // download, and a null download becomes empty text that fails the <templates>
                    // check, so no templates are parsed.
                    String xml = cache.value(null);
                    if (xml == null || kotlin.text.StringsKt.isBlank(xml)) {
                        xml = HttpSource.INSTANCE.loadText("https://templates.example/channels", null, false, null, null);
                        if (xml == null) {
                            xml = "";
                        }
                        // Only text starting with <templates> (case-sensitive) is handed back to
                        // the cache, so a failed or foreign response is not kept.
                        if (kotlin.text.StringsKt.startsWith(xml, "<templates>", false)) {
                            cache.value(xml);
                        }
                    }
                    if (kotlin.text.StringsKt.startsWith(xml, "<templates>", false)) {
                        XmlPullParser parser = AppScope.createXmlParser(new StringReader(xml));
                        // Each ch start tag yields one template filled from its attributes;
                        // parser.next() runs after every event, so child elements and text are
                        // simply passed over.
                        while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                            if (parser.getEventType() == XmlPullParser.START_TAG && "ch".equals(parser.getName())) {
                                // Mask 15 leaves logo and tvg null, sets lang to "*" and type to
                                // Generic, so a ch without lang or cat fits every language and
                                // keeps the generic type.
                                ChannelTemplate template = new ChannelTemplate(null, null, null, null, 15);
                                int attributeCount = parser.getAttributeCount();
                                // One template object is filed under every attribute whose name
                                // starts with "name", so a ch with two name attributes is found
                                // under both, and attributes read after a name still change the
                                // object already filed.
                                for (int i = 0; i < attributeCount; i++) {
                                    String attributeName = parser.getAttributeName(i);
                                    String attributeValue = parser.getAttributeValue(i);
                                    if ("tvg".equals(attributeName)) {
                                        template.tvg = attributeValue;
                                    } else if ("cat".equals(attributeName)) {
                                        if (attributeValue != null) {
                                            // A cat value outside these nine keeps the Generic
                                            // type; a null one is skipped.
                                            switch (attributeValue) {
                                                case "movies":
                                                    template.setType(ProviderKind.Movies);
                                                    break;
                                                case "sports":
                                                    template.setType(ProviderKind.Sports);
                                                    break;
                                                case "info":
                                                    template.setType(ProviderKind.Information);
                                                    break;
                                                case "news":
                                                    template.setType(ProviderKind.News);
                                                    break;
                                                case "adult":
                                                    template.setType(ProviderKind.Adult);
                                                    break;
                                                case "games":
                                                    template.setType(ProviderKind.Games);
                                                    break;
                                                case "music":
                                                    template.setType(ProviderKind.Music);
                                                    break;
                                                case "radio":
                                                    template.setType(ProviderKind.Radio);
                                                    break;
                                                case "children":
                                                    template.setType(ProviderKind.Children);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    } else if ("lang".equals(attributeName)) {
                                        template.lang = attributeValue;
                                    } else if ("logo".equals(attributeName)) {
                                        template.logo = attributeValue;
                                    } else if (kotlin.text.StringsKt.startsWith(attributeName, "name", false)) {
                                        // Names are matched lower-cased with &amp; turned into &,
                                        // e.g. "Tom &amp; Jerry" is filed as "tom & jerry", the
                                        // form the channel lookup below uses.
                                        String name = kotlin.text.StringsKt.replace(attributeValue, "&amp;", "&", false).toLowerCase();
                                        List<ChannelTemplate> named = map.get(name);
                                        if (named == null) {
                                            named = new ArrayList<>();
                                            map.put(name, named);
                                        }
                                        named.add(template);
                                    }
                                }
                            }
                            parser.next();
                        }
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e, null);
                }
                templates = map;
            }
        }
        // The new state is filled off to the side; store.liveState still points at the old one
        // until the end of this method.
        LiveState state = new LiveState();
        // First pass over the full, not yet deduplicated list: register each group, let a stored
        // type override it, strip age markers from adult names and decode names that contain
        // markup.
        for (Iterator iterator = ((kotlin.sequences.Sequence) kotlin.collections.CollectionsKt.asSequence(list)).iterator(); iterator.hasNext(); ) {
            Channel channel = (Channel) iterator.next();
            ChannelGroup group = channel.group;
            if (group != null) {
                // A group is registered unless both its lower-cased id and name are already known;
                // registering overwrites both keys, so a later group sharing one key replaces the
                // earlier entry.
                if (state.categoryById.get(group.id.toLowerCase()) == null
                        || state.categoryByName.get(group.name.toLowerCase()) == null) {
                    state.categoryById.put(group.id.toLowerCase(), group);
                    state.categoryByName.put(group.name.toLowerCase(), group);
                    int order = group.order;
                    // Orders outside 1 to Integer.MAX_VALUE - 1 are replaced by the count of known
                    // category ids, e.g. the third distinct group, arriving with order 0, gets 3.
                    if (1 > order || Integer.MAX_VALUE <= order) {
                        group.order = state.categoryById.size();
                    }
                    // A type name saved in the group's status overrides the group's type only when
                    // it exactly matches a ProviderKind constant name; other names are ignored.
                    String typeName = AppServices.statuses.groupStatus(group).type;
                    if (typeName != null) {
                        ProviderKind found = null;
                        for (ProviderKind kind : ProviderKind.values()) {
                            if (kind.name().equals(typeName)) {
                                found = kind;
                                break;
                            }
                        }
                        if (found != null) {
                            group.setType(found);
                        }
                    }
                }
            }
            ChannelGroup currentGroup = channel.group;
            if (currentGroup != null && currentGroup.isAdult()) {
                // strip the age markers from adult channel names
                for (String marker : (Iterable<String>) Rules.markers.getValue()) {
                    // originalName keeps the first name seen before stripping, so rebuilding an
                    // already stripped channel does not lose it; the name becomes the trimmed text
                    // before the last occurrence of the marker, and each later marker is tested
                    // against the shortened name.
                    if (kotlin.text.StringsKt.endsWith(channel.name, marker, false)) {
                        String original = channel.originalName;
                        if (original == null) {
                            original = channel.name;
                        }
                        channel.setOriginalName(original);
                        channel.setName(kotlin.text.StringsKt.trim(kotlin.text.StringsKt.substringBeforeLast(channel.name, marker, channel.name)).toString());
                    }
                }
            }
            // Only names holding both '<' and '>' go through HTML decoding; if trimToNull yields
            // null for the decoded text, the raw name is kept.
            if (kotlin.text.StringsKt.contains(channel.name, '<', false) && kotlin.text.StringsKt.contains(channel.name, '>', false)) {
                String decoded = TextUtils2.trimToNull(CompatUtils.htmlDecode(channel.name));
                if (decoded == null) {
                    decoded = channel.name;
                }
                channel.setName(decoded);
            }
        }
        List channels;
        // RemoveDups keeps the first channel of each name compared lower-cased, e.g. "News 24" and
        // "NEWS 24" leave only the earlier one. Groups of dropped channels were already registered
        // in the first pass and are pruned at the end if left empty.
        if (SettingKey.RemoveDups.isEnabled()) {
            HashSet<String> seen = new HashSet<>();
            ArrayList<Object> unique = new ArrayList<>();
            for (Object item : list) {
                if (seen.add(((Channel) item).name.toLowerCase())) {
                    unique.add(item);
                }
            }
            channels = kotlin.collections.CollectionsKt.toList(unique);
        } else {
            channels = list;
        }
        // Second pass: give unique ids and indexes, apply custom names and templates, resolve
        // categories, and fill the channel maps.
        for (Channel channel : (List<Channel>) channels) {
            // A clashing id gets the first free suffix from _2 to _99, e.g. three channels with id
            // "x" become x, x_2 and x_3; if all 98 are taken the channel is skipped. Only channels
            // with a group are stored, so only those can cause a clash.
            if (state.channelById.get(channel.id) != null) {
                for (int i = 2; i <= 99; i++) {
                    String candidateId = channel.id + "_" + i;
                    if (state.channelById.get(candidateId) == null) {
                        channel.setIdAndName(candidateId, channel.name);
                        break;
                    }
                }
                if (state.channelById.get(channel.id) != null) {
                    continue;
                }
            }
            // The index is the number of channels stored so far; a channel without a group takes
            // an index but is not stored, so the next channel receives the same index.
            channel.index = state.channelById.size();
            ChannelStatus status = AppServices.statuses.statusOf(channel);
            // A custom name from the status replaces the name first, so the template lookup and
            // category comparisons below use the custom name.
            String customName = status.customName;
            if (customName != null) {
                channel.setName(customName);
            }
            // The first candidate whose lang is "*" or equals the interface language is chosen;
            // with none, template stays null.
            List candidates = (List) templates.get(channel.name.toLowerCase());
            ChannelTemplate template = null;
            if (candidates != null) {
                for (Object item : candidates) {
                    ChannelTemplate candidate = (ChannelTemplate) item;
                    if ("*".equals(candidate.lang) || Objects.equals(candidate.lang, language)) {
                        template = candidate;
                        break;
                    }
                }
            }
            // The watch count becomes the score that the favourites branch of channelsOf compares
            // against.
            channel.score = (double) AppServices.statuses.watchCount(channel);
            String category = status.category;
            // Resolution order: a category stored in the channel's status wins; otherwise a group
            // named Unsorted takes the template type's title, else the provider's name, else
            // Unsorted; otherwise, with several providers, the provider name is joined to the
            // group name as set above, e.g. provider Alpha and group News give "Alpha - News" when
            // prepending and "News - Alpha" when appending. forceCategory and position 0 leave it
            // null.
            resolve:
            {
                if (category == null) {
                    ChannelGroup unsorted = channel.group;
                    if ("Unsorted".equals(unsorted != null ? unsorted.name : null)) {
                        if (template != null) {
                            category = GroupClassifier.byType(template.type).getTitle();
                        } else {
                            ChannelRepository.Provider provider = ChannelRepository.INSTANCE.findProvider(channel.providerId, true);
                            category = provider != null ? provider.name : null;
                        }
                        if (category == null) {
                            category = "Unsorted";
                        }
                        break resolve;
                    }
                }
                if (category == null) {
                    ChannelRepository registry = ChannelRepository.INSTANCE;
                    if (registry.hasMultiple() && channel.group != null) {
                        if (forceCategory) {
                            category = null;
                        } else if (providerPosition == -1) {
                            ChannelRepository.Provider provider = registry.findProvider(channel.providerId, false);
                            ChannelGroup named = channel.group;
                            category = new StringBuilder().append(provider != null ? provider.name : null).append(" - ")
                                    .append(named != null ? named.name : null).toString();
                        } else if (providerPosition == 1) {
                            ChannelGroup named = channel.group;
                            StringBuilder builder = new StringBuilder().append(named != null ? named.name : null).append(" - ");
                            ChannelRepository.Provider provider = registry.findProvider(channel.providerId, false);
                            category = builder.append(provider != null ? provider.name : null).toString();
                        } else {
                            category = null;
                        }
                    }
                }
            }
            if (category == null && template != null) {
                ChannelGroup unsorted = channel.group;
                if ("Unsorted".equals(unsorted != null ? unsorted.name : null)) {
                    category = GroupClassifier.byType(template.type).getTitle();
                }
            }
            // With forceCategory every channel that has a category or a group is reassigned,
            // falling back to its group's name; otherwise a channel moves only when the resolved
            // name differs from its group's name ignoring case, so "news" against group "News"
            // changes nothing.
            if (forceCategory && (category != null || channel.group != null)) {
                if (category == null) {
                    category = channel.group.name;
                }
                store.assignCategory(category, channel);
            } else if (category != null) {
                ChannelGroup named = channel.group;
                if (!kotlin.text.StringsKt.equals(category, named != null ? named.name : null, true)) {
                    store.assignCategory(category, channel);
                }
            }
            // Channels still without a group enter no map, so they never appear in lists or
            // lookups.
            ChannelGroup group = channel.group;
            if (group != null) {
                // assignCategory may have put a different group object on the channel, so the maps
                // are pointed at the channel's current group.
                if (!Objects.equals(state.categoryById.get(group.id.toLowerCase()), group)) {
                    state.categoryById.put(group.id.toLowerCase(), group);
                }
                if (!Objects.equals(state.categoryByName.get(group.id.toLowerCase()), group)) {
                    state.categoryByName.put(group.name.toLowerCase(), group);
                }
                // The template logo is set as parameter "it" even when null, while tvgId is filled
                // only when the channel has none.
                String logo = template != null ? template.logo : null;
                channel.setParam("it", logo);
                if (channel.tvgId == null) {
                    channel.tvgId = template != null ? template.tvg : null;
                }
                // putIfAbsent keeps one set per lower-cased category name; the set keeps Channel's
                // natural order, and two channels that compare equal keep just one entry.
                ConcurrentMap<String, ConcurrentSkipListSet<Channel>> byCategory = state.channelsByCategory;
                String key = group.name.toLowerCase();
                ConcurrentSkipListSet<Channel> members = byCategory.get(key);
                if (members == null) {
                    members = new ConcurrentSkipListSet<>();
                    ConcurrentSkipListSet<Channel> previous = byCategory.putIfAbsent(key, members);
                    if (previous != null) {
                        members = previous;
                    }
                }
                members.add(channel);
                state.channelById.put(channel.id, channel);
            }
        }
        // give free numbers to channels that have none
        HashSet<Integer> usedNumbers = new HashSet<>();
        // Numbers above 0 are taken as already used.
        ArrayList<Channel> numbered = new ArrayList<>();
        for (Object item : channels) {
            if (((Channel) item).number > 0) {
                numbered.add((Channel) item);
            }
        }
        for (Channel channel : numbered) {
            usedNumbers.add(channel.number);
        }
        // Only channels numbered exactly 0 receive a number; negative numbers stay as they are.
        ArrayList<Channel> unnumbered = new ArrayList<>();
        for (Object item : channels) {
            if (((Channel) item).number == 0) {
                unnumbered.add((Channel) item);
            }
        }
        // nextNumber carries over between channels, so each gets the next free number after the
        // last one given, e.g. with 1, 2 and 5 used, three unnumbered channels get 3, 4 and 6.
        // Once nextNumber reaches 10000 the remaining channels keep 0.
        int nextNumber = 0;
        for (Channel channel : unnumbered) {
            while (nextNumber < 10000) {
                nextNumber++;
                if (!usedNumbers.contains(nextNumber)) {
                    break;
                }
            }
            if (nextNumber <= 9999) {
                channel.number = nextNumber;
            }
        }
        // The list handed to SaveChannelsJob is the deduplicated one, with ids, names and numbers
        // as changed above.
        ErrorReporter.launch(new SaveChannelsJob(channels));
        // Categories with no channels, such as groups whose only channels were dropped or
        // reassigned, are collected first and then removed from all three category maps.
        LinkedHashMap<String, ChannelGroup> emptyCategories = new LinkedHashMap<>();
        for (Map.Entry<String, ChannelGroup> entry : state.categoryByName.entrySet()) {
            Collection<Channel> members = state.channelsByCategory.get(entry.getKey());
            if (members == null || members.isEmpty()) {
                emptyCategories.put(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, ChannelGroup> entry : emptyCategories.entrySet()) {
            state.categoryById.remove(entry.getValue().id.toLowerCase());
            state.categoryByName.remove(entry.getKey());
            state.channelsByCategory.remove(entry.getKey());
        }
        store.liveState = state;
        store.hasNewChannels = hasNew;
    }

    /**
     * Mask bit 1 drops id and bit 2 drops name. An id wins over a name: the three fixed ids return
     * newly built built-in categories, and any other id is looked up lower-cased. A name is looked
     * up lower-cased and, failing that, compared ignoring case with every category listCategories
     * would show by default, which also reaches the built-in ones by their titles.
     */
    public static ChannelGroup findCategory(ChannelStore store, String id, String name, int mask) {
        if ((mask & 1) != 0) {
            id = null;
        }
        if ((mask & 2) != 0) {
            name = null;
        }
        if (id != null) {
            switch (id) {
                case "fav_channels":
                    return store.favoritesCategory();
                case "recents":
                    return store.recentsCategory();
                case "all_channels":
                    return store.allChannelsCategory();
                default:
                    break;
            }
            return store.liveState.categoryById.get(id.toLowerCase());
        } else if (name != null) {
            ChannelGroup group = store.liveState.categoryByName.get(name.toLowerCase());
            if (group == null) {
                for (Object item : listCategories(store, false, false, 3)) {
                    if (kotlin.text.StringsKt.equals(((ChannelGroup) item).name, name, true)) {
                        return (ChannelGroup) item;
                    }
                }
                return null;
            }
            return group;
        }
        return null;
    }

    public static Channel lookupChannel(ChannelStore store, String id, String name, int mask) {
        // Mask bit 1 clears id, and with no id and no name findChannel returns null.
        return store.findChannel((mask & 1) != 0 ? null : id, null);
    }

    public static void forAllChannels(ChannelStore store, Integer providerId, kotlin.jvm.functions.Function1 op, int mask) {
        store.forEachChannel(null, op);
    }

    /**
     * Mask bit 1 clears archiveOnly and bit 2 clears raw.
     */
    public static List listCategories(ChannelStore store, boolean archiveOnly, boolean raw, int mask) {
        if ((mask & 1) != 0) {
            archiveOnly = false;
        }
        if ((mask & 2) != 0) {
            raw = false;
        }
        // raw returns every stored category sorted by GroupComparator, without built-in categories
        // or any filtering.
        if (raw) {
            Collection<ChannelGroup> groups = store.liveState.categoryByName.values();
            return kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.sortedWith(groups, new GroupComparator<>()));
        }
        // Outside archive listings, the NoCategories setting, or child mode without
        // ChildCategories, reduce the list to All alone.
        if (!archiveOnly) {
            if (SettingKey.NoCategories.isEnabled()) {
                return Collections.singletonList(store.allChannelsCategory());
            }
            if (AppServices.childMode && !SettingKey.ChildCategories.isEnabled()) {
                return Collections.singletonList(store.allChannelsCategory());
            }
        }
        boolean hideAdult = SettingKey.DisableAdult.isEnabled() || AppServices.childMode;
        // A TreeSet orders the result by ChannelGroup's natural order, so where the built-in
        // categories land depends on that ordering, and groups comparing equal collapse to one.
        TreeSet<ChannelGroup> result = new TreeSet<>();
        if (!AppServices.childMode && !archiveOnly) {
            result.add(store.allChannelsCategory());
        }
        if (!AppServices.childMode) {
            // Favourites appear whenever the Favorite setting is 0 or more, in archive listings
            // too, but not in child mode.
            if ((int) longSetting(SettingKey.Favorite) >= 0) {
                result.add(store.favoritesCategory());
            }
        }
        if (!AppServices.childMode && !archiveOnly) {
            // Recent mode 0 needs at least three recent ids, mode 1 at least one, and any other
            // value hides Recents; e.g. two ids show it under mode 1 but not under mode 0.
            int recentMode = (int) longSetting(SettingKey.Recent);
            boolean showRecents;
            if (recentMode == 0) {
                showRecents = store.recentIds.size() >= 3;
            } else if (recentMode == 1) {
                showRecents = !store.recentIds.isEmpty();
            } else {
                showRecents = false;
            }
            if (showRecents) {
                result.add(store.recentsCategory());
            }
        }
        if (!AppServices.childMode && store.hasNewChannels && !archiveOnly) {
            // The newly added category is built fresh on each call with a localised title.
            String title = MainApplication.get().getString(R.string.category_recently_added);
            result.add(new ChannelGroup(ProviderKind.New, "newly_added", title));
        }
        ArrayList<ChannelGroup> visible = new ArrayList<>();
        for (ChannelGroup group : store.liveState.categoryByName.values()) {
            boolean keep;
            // A stored group is kept only if it is not hidden, not adult while adult is disabled
            // or child mode is on, and has channels. Permanent groups then pass at once; others
            // must, in archive listings, hold a channel with an archive, must keep a channel
            // through channelsOf when providers are selected, and in child mode, unless of type
            // Children, must hold a child-safe channel.
            if (Boolean.TRUE.equals(AppServices.statuses.groupStatus(group).hidden) || (hideAdult && group.isAdult())) {
                keep = false;
            } else {
                Collection<Channel> members = store.liveState.channelsByCategory.get(group.name.toLowerCase());
                if (members == null || members.isEmpty()) {
                    keep = false;
                } else if (group.isPermanent()) {
                    keep = true;
                } else {
                    boolean archived = true;
                    if (archiveOnly) {
                        ConcurrentSkipListSet<Channel> archiveMembers = store.liveState.channelsByCategory.get(group.name.toLowerCase());
                        archived = false;
                        if (archiveMembers != null) {
                            for (Channel channel : archiveMembers) {
                                if (channel.hasArchive) {
                                    archived = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!archived) {
                        keep = false;
                    } else if (AppServices.eventTracker.getSelectedProviderIds().length != 0
                            && store.channelsOf(group, archiveOnly, raw).isEmpty()) {
                        keep = false;
                    } else if (AppServices.childMode && group.type != ProviderKind.Children) {
                        // in child mode only categories with a child-safe channel are shown
                        keep = false;
                        // Mask 6 clears archiveOnly and raw, so the channels checked are the
                        // filtered ones.
                        for (Object item : listChannels(store, group, false, false, 6)) {
                            if (Boolean.TRUE.equals(AppServices.statuses.statusOf((Channel) item).childSafe)) {
                                keep = true;
                                break;
                            }
                        }
                    } else {
                        keep = true;
                    }
                }
            }
            if (keep) {
                visible.add(group);
            }
        }
        for (ChannelGroup group : visible) {
            result.add(group);
        }
        return kotlin.collections.CollectionsKt.toList(result);
    }

    public static List listChannels(ChannelStore store, ChannelGroup group, boolean archiveOnly, boolean raw, int mask) {
        return store.channelsOf((mask & 1) != 0 ? null : group, (mask & 2) != 0 ? false : archiveOnly, (mask & 4) != 0 ? false : raw);
    }

    /** Returns the broadcast on the channel at the current (or next) time, or a one-hour placeholder. */
    public static BroadcastItem currentBroadcast(ChannelStore store, Channel channel, boolean next, long offset, int mask) {
        // The time used is now plus ErrorReporter.timeOffset minus offset; mask bit 4 drops the offset and
        // bit 2 clears next.
        if ((mask & 2) != 0) {
            next = false;
        }
        long shift = (mask & 4) != 0 ? 0L : offset;
        long time = System.currentTimeMillis() + ErrorReporter.timeOffset - shift;
        ChannelInfo info = AppServices.epgStore.programAt(channel, time, next);
        BroadcastItem item;
        if (info != null) {
            item = new BroadcastItem(info);
        } else {
            // Without guide data a placeholder spans one whole clock hour in epoch seconds: with
            // zero timeOffset, at 7,200,500 ms the current hour is 2, giving 7200 to 10800, and
            // next moves it to 10800 to 14400. Its title is the no-guide text or a single space,
            // depending on ShowNoEPG.
            String channelId = channel.id;
            long hour = 3600000L;
            long hourSeconds = hour / 1000;
            long currentHour = (System.currentTimeMillis() + ErrorReporter.timeOffset) / hour;
            String title;
            if (SettingKey.ShowNoEPG.isEnabled()) {
                title = MainApplication.get().getString(R.string.no_teleguide);
            } else {
                title = " ";
            }
            long startHour = currentHour + (long) (next ? 1 : 0);
            item = new BroadcastItem(title, (int) (startHour * hourSeconds), (int) ((startHour + 1L) * hourSeconds), channelId);
            item.kind = 6;
        }
        return item;
    }

    /**
     * Mask bit 1 drops group and bit 2 drops channel; a group takes precedence, and with neither
     * nothing is updated. The same kind of GroupFlagUpdate is applied to whichever status is
     * chosen.
     */
    public static void setFlag(ChannelStore store, ChannelGroup group, Channel channel, boolean flag, int mask) {
        if ((mask & 1) != 0) {
            group = null;
        }
        if ((mask & 2) != 0) {
            channel = null;
        }
        if (group != null) {
            AppServices.statuses.groupStatus(group).update(new GroupFlagUpdate(flag));
        } else if (channel != null) {
            AppServices.statuses.statusOf(channel).update(new GroupFlagUpdate(flag));
        }
    }

    @Override
    public void start() {
        // Tasks are scheduled first; saved recent ids are restored only when the Recent setting is
        // 1 or more, split on commas, e.g. "a,b" gives a and b, and a blank saved value leaves
        // recentIds as it was.
        scheduleTasks();
        if ((int) longSetting(SettingKey.Recent) >= 1) {
            String saved = AppServices.eventTracker.getString("119", null);
            if (saved != null && !kotlin.text.StringsKt.isBlank(saved)) {
                recentIds = kotlin.text.StringsKt.split(saved, new char[]{','}, false, 0);
            }
        }
    }

    @Override
    public void reload() {
        AppServices.INSTANCE.invalidate(16, true);
        scheduleTasks();
    }

    /** Replaces the channels of one provider, keeping the known instances of unchanged channels. */
    public final void updateProvider(ChannelRepository.Provider provider, List<Channel> list, boolean keepIfEmpty) {
        // The provider's list as its list rules (SD copies of HD channels, time-zone copies) leave it.
        list = Rules.removeCopies(list);
        // With keepIfEmpty, an empty list after copy removal leaves the store unchanged.
        if (keepIfEmpty && list.isEmpty()) {
            return;
        }
        // Mask 3 clears the group and archiveOnly while raw stays true, so this is every stored
        // channel, unsorted and unfiltered.
        Iterable current = listChannels(AppServices.channelStore, null, false, true, 3);
        // An empty list removes the provider's channels: the rest is rebuilt with hasNew false.
        if (list.isEmpty()) {
            ArrayList<Object> others = new ArrayList<>();
            for (Object item : current) {
                if (((Channel) item).providerId != provider.id) {
                    others.add(item);
                }
            }
            setChannels(this, others, false, false, 4);
            return;
        }
        Collection<Object> incomingPairs = new ArrayList<>(list.size());
        for (Channel channel : list) {
            incomingPairs.add(new kotlin.Pair<>(channel.id, channel));
        }
        // toMap keys channels by id in list order; with repeated ids the last channel wins.
        Map incoming = kotlin.collections.MapsKt.toMap((Iterable) incomingPairs);
        ArrayList<Channel> own = new ArrayList<>();
        for (Object item : current) {
            if (((Channel) item).providerId == provider.id) {
                own.add((Channel) item);
            }
        }
        Collection<Object> ownPairs = new ArrayList<>(own.size());
        for (Channel channel : own) {
            ownPairs.add(new kotlin.Pair<>(channel.id, channel));
        }
        Map existing = kotlin.collections.MapsKt.toMap((Iterable) ownPairs);
        // If the provider's id set is unchanged nothing is rebuilt, even when names or other
        // fields differ, e.g. ids a, b arriving as b, a. The stored ids are compared as stored, so
        // one that setChannels gave a suffix no longer matches its incoming form.
        if (incoming.size() == existing.size() && incoming.keySet().containsAll(existing.keySet())) {
            return;
        }
        Collection<Object> others = new ArrayList<>();
        for (Object item : current) {
            if (((Channel) item).providerId != provider.id) {
                others.add(item);
            }
        }
        // For ids already present the stored Channel object is reused, keeping its group, number
        // and other state; new ids take the incoming object, in incoming list order.
        Collection<Object> updated = new ArrayList<>(incoming.size());
        for (Map.Entry entry : (Set<Map.Entry>) incoming.entrySet()) {
            Channel channel = (Channel) existing.get(entry.getKey());
            if (channel == null) {
                channel = (Channel) entry.getValue();
            }
            updated.add(channel);
        }
        // Other providers' channels come first, then this provider's; the current hasNewChannels
        // flag is kept.
        List combined = kotlin.collections.CollectionsKt.plus(others, updated);
        setChannels(this, combined, AppServices.channelStore.hasNewChannels, false, 4);
    }

    /** The channel with this id. */
    public final Channel findChannel(String id) {
        return findChannel(id, null);
    }

    /**
     * The channel's programmes that the guide store already holds in memory, ordered by start; the
     * cache-only policy reads no file.
     */
    public final List<BroadcastItem> readCache(app.providers.CPCache policy, Channel channel) {
        List<BroadcastItem> result = new ArrayList<>();
        // The '/' stops id "1" from matching the days of channel "12".
        String prefix = channel.id + '/';
        // Keys are "channelId/yyMMdd", so their order is the days' order.
        for (Map.Entry<String, kotlin.Pair<Long, List<ChannelInfo>>> day : new java.util.TreeMap<>(AppServices.epgStore.cache).entrySet()) {
            if (day.getKey().startsWith(prefix)) {
                // Each day entry is a pair whose second part holds that day's programmes; only
                // that list is read.
                for (ChannelInfo show : day.getValue().getSecond()) {
                    result.add(new BroadcastItem(show));
                }
            }
        }
        return result;
    }

    public final Channel findChannel(String id, String name) {
        // An id is matched exactly and case-sensitively, including any _2-style suffix; a name is
        // found by a scan with exact comparison, returning the first match in ConcurrentHashMap's
        // undefined iteration order. Both null give null.
        if (id != null) {
            return liveState.channelById.get(id);
        } else if (name != null) {
            for (Channel channel : liveState.channelById.values()) {
                if (Objects.equals(channel.name, name)) {
                    return channel;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Built-in categories are created anew on every call with a localised title; their fixed ids
     * are the ones findCategory recognises.
     */
    public final ChannelGroup allChannelsCategory() {
        String title = MainApplication.get().getString(R.string.category_all_channels);
        return new ChannelGroup(ProviderKind.All, "all_channels", title);
    }

    public final ChannelGroup favoritesCategory() {
        String title = MainApplication.get().getString(R.string.category_fav_channels);
        return new ChannelGroup(ProviderKind.Favorite, "fav_channels", title);
    }

    public final ChannelGroup recentsCategory() {
        String title = MainApplication.get().getString(R.string.category_recent_channels);
        return new ChannelGroup(ProviderKind.Recent, "recents", title);
    }

    /**
     * With a providerId, matching channels are gathered first and op is called after the scan;
     * with null, op runs on every stored channel during iteration.
     */
    public final void forEachChannel(Integer providerId, kotlin.jvm.functions.Function1<? super Channel, kotlin.Unit> op) {
        if (providerId != null) {
            ArrayList<Channel> matching = new ArrayList<>();
            for (Channel channel : liveState.channelById.values()) {
                if (channel.providerId == providerId.intValue()) {
                    matching.add(channel);
                }
            }
            for (Channel channel : matching) {
                op.invoke(channel);
            }
        } else {
            for (Channel channel : liveState.channelById.values()) {
                op.invoke(channel);
            }
        }
    }

    /** Whether the restriction period after the last update is still running. */
    public final boolean isRestricted() {
        // The period is ChannelRestrictFor minutes from lastUpdate, end included: with 5 minutes
        // and lastUpdate T, this is true until the adjusted clock passes T + 300000 ms.
        long last = this.lastUpdate;
        int minutes = (int) longSetting(SettingKey.ChannelRestrictFor);
        double minute = 60000L;
        double count = minutes;
        return !(last + (long) (minute * count) < System.currentTimeMillis() + ErrorReporter.timeOffset);
    }

    /** The categories the lists show, as the TV guides ask for them. */
    @SuppressWarnings("unchecked")
    public final List<ChannelGroup> listCategories() {
        // Mask 3 takes the defaults, archiveOnly false and raw false.
        return (List<ChannelGroup>) listCategories(this, false, false, 3);
    }

    /** The channels a category lists, as the TV guides ask for them. */
    public final List<Channel> channelsInCategory(ChannelGroup group) {
        return channelsOf(group, false, false);
    }

    public final List<Channel> channelsOf(ChannelGroup group, boolean archiveOnly, boolean raw) {
        Collection empty = kotlin.collections.EmptyList.INSTANCE;
        // raw skips ChannelFilter: a null group gives every stored channel unsorted, and a group
        // gives its members sorted by NameComparator, or an empty list for an unknown name.
        // Otherwise channels are gathered by the group's type, in Channel's natural order except
        // on the recent branch, and passed through ChannelFilter.
        if (raw) {
            if (group == null) {
                Collection<Channel> all = liveState.channelById.values();
                return kotlin.collections.CollectionsKt.toList(all);
            }
            ConcurrentSkipListSet<Channel> members = liveState.channelsByCategory.get(group.name.toLowerCase());
            return kotlin.collections.CollectionsKt.toList(kotlin.collections.CollectionsKt.sortedWith(members != null ? members : empty, new NameComparator<>()));
        }
        TreeSet<Channel> sorted = new TreeSet<>();
        AbstractSet<Channel> result = sorted;
        ProviderKind type = group != null ? group.type : null;
        collect:
        {
            // The switch goes by ProviderKind ordinal. Ordinal 10 and a null group both leave the
            // switch and collect from every visible category below; the other listed ordinals and
            // the default end the block early.
            if (type != null) {
                switch (type.ordinal()) {
                    case 10:
                        break;
                    case 12: {
                        // favourites, topped up with often watched channels
                        boolean hideAdult = SettingKey.DisableAdult.isEnabled() || AppServices.childMode;
                        // minScore ends as the lowest positive score among favourites, or stays
                        // Double.MAX_VALUE when none has one.
                        double minScore = Double.MAX_VALUE;
                        for (Channel channel : liveState.channelById.values()) {
                            if (hideAdult) {
                                ChannelGroup channelGroup = channel.group;
                                if ((channelGroup != null ? channelGroup.type : null) == ProviderKind.Adult) {
                                    continue;
                                }
                            }
                            if (AppServices.statuses.isFavorite(channel)) {
                                sorted.add(channel);
                                Double score = channel.score;
                                if (score != null && score < minScore && score > 0) {
                                    minScore = score;
                                }
                            }
                        }
                        // Unless the Favorite setting is 1, non-adult channels watched at least 3
                        // times are added, and when some favourite has a positive score they must
                        // also score above the lowest one: favourites scored 4 and 7 set minScore
                        // 4, so a channel needs more than 4. At most 20 are taken, the first 20 in
                        // Channel's natural order. This check skips adult channels whatever the
                        // settings.
                        if ((int) longSetting(SettingKey.Favorite) != 1) {
                            TreeSet<Channel> popular = new TreeSet<>();
                            for (Channel channel : liveState.channelById.values()) {
                                ChannelGroup channelGroup = channel.group;
                                boolean add;
                                if ((channelGroup != null ? channelGroup.type : null) != ProviderKind.Adult) {
                                    if (AppServices.statuses.watchCount(channel) >= 3) {
                                        if (minScore != Double.MAX_VALUE) {
                                            Double score = channel.score;
                                            add = (score != null ? score.doubleValue() : 0.0) > minScore;
                                        } else {
                                            add = true;
                                        }
                                    } else {
                                        add = false;
                                    }
                                } else {
                                    add = false;
                                }
                                if (add) {
                                    popular.add(channel);
                                }
                            }
                            sorted.addAll(kotlin.collections.CollectionsKt.take(popular, 20));
                            // If nothing was found outside archive listings, up to ten random
                            // non-adult channels fill the list, so the result can differ between
                            // calls.
                            if (sorted.isEmpty() && !archiveOnly) {
                                ArrayList<Channel> candidates = new ArrayList<>();
                                for (Channel channel : liveState.channelById.values()) {
                                    ChannelGroup channelGroup = channel.group;
                                    if ((channelGroup != null ? channelGroup.type : null) != ProviderKind.Adult) {
                                        candidates.add(channel);
                                    }
                                }
                                List shuffled = kotlin.collections.CollectionsKt.toMutableList(candidates);
                                Collections.shuffle(shuffled);
                                sorted.addAll(kotlin.collections.CollectionsKt.take(shuffled, 10));
                            }
                        }
                        break collect;
                    }
                    case 13: {
                        // recently watched, in watch order
                        boolean hideAdult = SettingKey.DisableAdult.isEnabled() || AppServices.childMode;
                        // A LinkedHashSet keeps recentIds order, which the final filter preserves;
                        // ids missing from the current state are skipped.
                        result = new LinkedHashSet<>();
                        for (String id : recentIds) {
                            Channel channel = liveState.channelById.get(id);
                            if (channel != null) {
                                if (hideAdult) {
                                    ChannelGroup channelGroup = channel.group;
                                    if ((channelGroup != null ? channelGroup.type : null) == ProviderKind.Adult) {
                                        continue;
                                    }
                                }
                                result.add(channel);
                            }
                        }
                        break collect;
                    }
                    case 14: {
                        // Channels flagged isNew, taken from every stored channel.
                        ArrayList<Channel> fresh = new ArrayList<>();
                        for (Channel channel : liveState.channelById.values()) {
                            if (channel.isNew) {
                                fresh.add(channel);
                            }
                        }
                        sorted.addAll(fresh);
                        break collect;
                    }
                    default: {
                        // Members of the group by its lower-cased name; an unknown name gives no
                        // channels.
                        ConcurrentSkipListSet<Channel> members = liveState.channelsByCategory.get(group.name.toLowerCase());
                        sorted.addAll(members != null ? kotlin.collections.CollectionsKt.toList(members) : empty);
                        break collect;
                    }
                }
            }
            // Every category with a categoryByName entry contributes its channels unless it is
            // hidden, or adult while DisableAdult or child mode is on; sets whose key has no such
            // entry are skipped.
            boolean hideAdult = SettingKey.DisableAdult.isEnabled() || AppServices.childMode;
            for (Map.Entry<String, ConcurrentSkipListSet<Channel>> entry : liveState.channelsByCategory.entrySet()) {
                ChannelGroup category = liveState.categoryByName.get(entry.getKey());
                if (category != null) {
                    if (hideAdult && category.type == ProviderKind.Adult) {
                        continue;
                    }
                    if (Boolean.TRUE.equals(AppServices.statuses.groupStatus(category).hidden)) {
                        continue;
                    }
                    sorted.addAll(kotlin.collections.CollectionsKt.toList(entry.getValue()));
                }
            }
        }
        // Every non-raw path ends here, filtered by ChannelFilter with the currently selected
        // provider ids.
        int[] providerIds = AppServices.eventTracker.getSelectedProviderIds();
        return kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.filter(kotlin.collections.CollectionsKt.asSequence(result), new ChannelFilter(archiveOnly, providerIds)));
    }

    /** Moves the channel and its linked channels to the named category, creating it if needed. */
    public final boolean moveToCategory(Channel ch, String toCategoryName) {
        // A blank name, or a channel with no group, returns false and changes nothing.
        if (kotlin.text.StringsKt.isBlank(toCategoryName)) {
            return false;
        }
        ChannelGroup current = ch.group;
        if (current != null) {
            kotlin.jvm.internal.Ref.ObjectRef target = new kotlin.jvm.internal.Ref.ObjectRef<>();
            // An unknown name creates a category whose id is the lower-cased name and whose type
            // comes from GroupClassifier.byName, registered under both keys; moving into the
            // channel's current group returns false.
            ChannelGroup existing = liveState.categoryByName.get(toCategoryName.toLowerCase());
            target.element = existing;
            if (existing == null) {
                ProviderKind type = GroupClassifier.byName(toCategoryName).kind;
                ChannelGroup created = new ChannelGroup(type, toCategoryName.toLowerCase(), toCategoryName);
                target.element = created;
                liveState.categoryById.put(created.id.toLowerCase(), (ChannelGroup) target.element);
                liveState.categoryByName.put(((ChannelGroup) target.element).name.toLowerCase(), (ChannelGroup) target.element);
            } else if (Objects.equals(existing, current)) {
                return false;
            }
            ConcurrentMap<String, ConcurrentSkipListSet<Channel>> byCategory = liveState.channelsByCategory;
            String key = ((ChannelGroup) target.element).name.toLowerCase();
            ConcurrentSkipListSet<Channel> members = byCategory.get(key);
            if (members == null) {
                members = new ConcurrentSkipListSet<>();
                ConcurrentSkipListSet<Channel> previous = byCategory.putIfAbsent(key, members);
                if (previous != null) {
                    members = previous;
                }
            }
            // The channel itself is added to the target set and removed from its old group's set.
            members.add(ch);
            ConcurrentSkipListSet<Channel> oldMembers = liveState.channelsByCategory.get(current.name.toLowerCase());
            if (oldMembers != null) {
                oldMembers.remove(ch);
            }
            // The channel and its linked channels, gathered as a set so none is handled twice, all
            // take the target group, and each status records the category name as typed, which
            // setChannels reads back as the stored category on the next rebuild.
            List single = Collections.singletonList(ch);
            List linked = ChannelLinks.INSTANCE.linkedChannels(ch);
            if (linked == null) {
                linked = kotlin.collections.EmptyList.INSTANCE;
            }
            Set all = kotlin.collections.CollectionsKt.toMutableSet(single);
            kotlin.collections.CollectionsKt.addAll(all, linked);
            for (Channel channel : (Set<Channel>) all) {
                channel.group = (ChannelGroup) target.element;
                AppServices.statuses.statusOf(channel).update(new CategoryAssigner(target, toCategoryName));
            }
            return true;
        }
        return false;
    }

    public final void scheduleTasks() {
        // RefreshSettings is scheduled with 100 and 60000 ms; RefreshTask gets 3600000 × 4 =
        // 14400000 ms, four hours, for both numbers.
        schedule(new RefreshSettings(null, false, 0L, 0L, false, null, 63), 100L, 60000L);
        double hour = 3600000L;
        double hours = 4;
        long period = (long) (hour * hours);
        schedule(RefreshTask.INSTANCE, period, period);
    }

    public final void assignCategory(String name, Channel channel) {
        // Mask 1 drops the id, so the search is by name in the installed liveState; during
        // setChannels that is still the previous state, so a category known there is reused,
        // including a built-in one matched by title.
        ChannelGroup group = findCategory(this, null, name, 1);
        if (group == null) {
            // An unknown name gets a new group with the lower-cased name as id, a type from
            // GroupClassifier.byName, and any valid type saved in its group status, as in the
            // first pass of setChannels.
            ProviderKind type = GroupClassifier.byName(name).kind;
            group = new ChannelGroup(type, name.toLowerCase(), name);
            String typeName = AppServices.statuses.groupStatus(group).type;
            if (typeName != null) {
                ProviderKind found = null;
                for (ProviderKind kind : ProviderKind.values()) {
                    if (kind.name().equals(typeName)) {
                        found = kind;
                        break;
                    }
                }
                if (found != null) {
                    group.setType(found);
                }
            }
        }
        channel.group = group;
    }

    /**
     * The three category maps use lower-cased keys, categoryById by group id and the other two by
     * group name; channelById uses the channel id as is. Each map is concurrent, so reads can run
     * while moveToCategory edits it.
     */
    public static final class LiveState {
        public final ConcurrentHashMap<String, ChannelGroup> categoryById = new ConcurrentHashMap<>();
        public final ConcurrentHashMap<String, ChannelGroup> categoryByName = new ConcurrentHashMap<>();
        public final ConcurrentHashMap<String, ConcurrentSkipListSet<Channel>> channelsByCategory = new ConcurrentHashMap<>();
        public final ConcurrentHashMap<String, Channel> channelById = new ConcurrentHashMap<>();
    }

    public static final class Failures {
        public final ConcurrentHashMap<String, Failure> byChannel = new ConcurrentHashMap<>();
    }

    public static final class Failure {
        public long lastAt;
        public int count;
    }

    public static final class StructuredShows {
        public int totalCount;
        public final ConcurrentSkipListMap<String, ConcurrentSkipListSet<BroadcastItem>> categories;
        public final ConcurrentSkipListMap<String, ConcurrentSkipListSet<BroadcastItem>> years;
        public final ConcurrentSkipListMap<String, ConcurrentSkipListSet<BroadcastItem>> ages;
        public final ConcurrentSkipListMap<String, ConcurrentSkipListSet<BroadcastItem>> countries;

        public StructuredShows() {
            this(0, null, null, null, null, 31);
        }

        /**
         * Bit 1 of mask zeroes totalCount; bits 2, 4, 8 and 16 each give the matching map a new
         * empty instance, and a clear bit leaves it null. The no-argument form passes 31, so all
         * four maps exist and the count is 0.
         */
        public StructuredShows(int totalCount, ConcurrentSkipListMap categories, ConcurrentSkipListMap years,
                ConcurrentSkipListMap ages, ConcurrentSkipListMap countries, int mask) {
            if ((mask & 1) != 0) {
                totalCount = 0;
            }
            this.totalCount = totalCount;
            this.categories = (mask & 2) != 0 ? new ConcurrentSkipListMap<>() : null;
            this.years = (mask & 4) != 0 ? new ConcurrentSkipListMap<>() : null;
            this.ages = (mask & 8) != 0 ? new ConcurrentSkipListMap<>() : null;
            this.countries = (mask & 16) != 0 ? new ConcurrentSkipListMap<>() : null;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof StructuredShows) {
                    StructuredShows other = (StructuredShows) obj;
                    if (this.totalCount == other.totalCount && Objects.equals(this.categories, other.categories)
                            && Objects.equals(this.years, other.years) && Objects.equals(this.ages, other.ages)
                            && Objects.equals(this.countries, other.countries)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Uses the same fields as equals with multiplier 31, null maps counting 0; since the
            // maps are mutable, the hash changes as they fill, so an instance must not change
            // while it is a key in a hash-based collection.
            int hash = this.totalCount * 31;
            hash = (hash + (categories != null ? categories.hashCode() : 0)) * 31;
            hash = (hash + (years != null ? years.hashCode() : 0)) * 31;
            hash = (hash + (ages != null ? ages.hashCode() : 0)) * 31;
            return hash + (countries != null ? countries.hashCode() : 0);
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("StructuredShows(totalCount=");
            builder.append(this.totalCount);
            builder.append(", categories=");
            builder.append(this.categories);
            builder.append(", years=");
            builder.append(this.years);
            builder.append(", ages=");
            builder.append(this.ages);
            builder.append(", countries=");
            builder.append(this.countries);
            builder.append(")");
            return builder.toString();
        }
    }

    /**
     * One parsed template entry: logo goes to the channel's "it" parameter, tvg fills a missing
     * tvgId, lang selects by interface language with "*" fitting all, and type supplies the
     * category title for Unsorted channels.
     */
    public static final class ChannelTemplate {
        public String logo;
        public String tvg;
        public String lang;
        public ProviderKind type;

        public ChannelTemplate() {
            this(null, null, null, null, 15);
        }

        /**
         * Bit 4 of mask sets lang to "*" and bit 8 sets type to Generic; logo and tvg start null.
         */
        public ChannelTemplate(String logo, String tvg, String lang, ProviderKind type, int mask) {
            ProviderKind defaultType = (mask & 8) != 0 ? ProviderKind.Generic : null;
            String defaultLang = (mask & 4) != 0 ? "*" : null;
            this.logo = null;
            this.tvg = null;
            this.lang = defaultLang;
            this.type = defaultType;
        }

        public final void setType(ProviderKind type) {
            this.type = type;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ChannelTemplate) {
                    ChannelTemplate other = (ChannelTemplate) obj;
                    if (Objects.equals(this.logo, other.logo) && Objects.equals(this.tvg, other.tvg)
                            && Objects.equals(this.lang, other.lang) && Objects.equals(this.type, other.type)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Matches equals field for field, so two templates from identical ch elements are
            // equal and hash alike.
            String str = this.logo;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.tvg;
            int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
            String str3 = this.lang;
            int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            ProviderKind providerKind = this.type;
            if (providerKind != null) {
                i = providerKind.hashCode();
            }
            return hashCode3 + i;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("ChannelTemplate(logo=");
            builder.append(this.logo);
            builder.append(", tvg=");
            builder.append(this.tvg);
            builder.append(", lang=");
            builder.append(this.lang);
            builder.append(", type=");
            builder.append(this.type);
            builder.append(")");
            return builder.toString();
        }
    }
}
