/*
 * Turns a batch of programme-guide shows for one channel into stored per-day records. First it
 * filters and time-shifts the shows, then mines each description for year, people, genres,
 * producers and rating, and feeds the result to TitleParser. After that it drops out-of-order or
 * overlapping entries and splits the batch by the day each show starts in. Each day is combined
 * with what the EpgStore already holds by one of three modes: new, merge or insert. Changed days
 * are written to a file as Snappy-compressed MessagePack, and any cache entry for that day is
 * refreshed.
 */
package app.epg;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import app.MainApplication;
import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import app.epg.parse.TitleParser;
import app.iptv.ProviderKind;
import app.channel.list.AppServices;
import text.util.TextUtils2;
import app.tv.epg.store.EpgFileStore;
import app.tv.feed.model.ChannelInfo;
import media.tv.data.epg.EpgPacker;
import app.tv.epg.store.EpgStore;
import app.common.ErrorReporter;
import unnamed.NumberComparator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.iq80.snappy.Snappy;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * Receives show batches through EpgSource.EpgListener; all the work happens in saveShows, which
 * writes each changed day to disk right away.
 */
public final class EpgBatchSaver implements EpgSource.EpgListener {

    /**
     * Shared sync state: saveShows adds to its channel-name set and show counter and reads its
     * nowMillis for the archive filter.
     */
    public final ChannelSyncState syncState;
    /**
     * Only its channelIds field is read; whether it is null picks the trusted (insert) or
     * untrusted (merge) way of combining days.
     */
    public final EpgSource2 storage;
    public final ArrayList<ChannelInfo> pending;

    public EpgBatchSaver(final ChannelSyncState syncState, final EpgSource2 storage) {
        this.syncState = syncState;
        this.storage = storage;
        this.pending = new ArrayList<>(100);
    }

    /**
     * Runs the whole pipeline for one channel in one call; the shows passed in are edited in
     * place. An empty batch returns before the channel name is even recorded.
     */
    @Override
    public void saveShows(Channel channel, List<? extends ChannelInfo> shows) {
        if (shows.isEmpty()) {
            return;
        }
        // Names are recorded lower-cased; an empty name is added as it is.
        this.syncState.channelNames.add(channel.name.isEmpty() ? channel.name : channel.name.toLowerCase());
        final TitleParser tParser = new TitleParser();
        final ParseState state = new ParseState();
        // A time shift set in the channel's status wins; only when it is null is the channel's
        // "sh" parameter parsed instead.
        final Integer shiftSetting = AppServices.statuses.statusOf(channel).timeShift;
        final int timeShift;
        if (shiftSetting != null) {
            timeShift = shiftSetting;
        } else {
            timeShift = TextUtils2.parseIntFallback(channel.getParam("sh"), 0, null, 2);
        }
        final long start = channel.getArchiveStart();
        // drop shows shorter than a minute and shows that ended before the archive window
        final ArrayList<ChannelInfo> kept = new ArrayList<>();
        for (ChannelInfo info : shows) {
            // A show is kept if it lasts at least 60000 ms. It is dropped only if it both starts
            // before the archive start and ends before now.
            if (info.end - 60000 >= info.start && !(info.start < start && info.end < this.syncState.nowMillis)) {
                kept.add(info);
            }
        }
        final ArrayList<ChannelInfo> shifted = new ArrayList<>(kept.size());
        for (ChannelInfo info : kept) {
            // A shift of zero, or one outside -12..12, leaves the show untouched.
            if (timeShift != 0 && timeShift >= -12 && timeShift <= 12) {
                info = ChannelInfo.withTimeShift(info, timeShift);
            }
            shifted.add(info);
        }
        for (ChannelInfo show : shifted) {
            // One ParseState is reused for every show, so each field it collects is reset here;
            // otherwise values from the previous show would carry over.
            state.directors.clear();
            state.actors.clear();
            state.genres.clear();
            state.producers.clear();
            state.description.delete(0, state.description.length());
            state.year = 0;
            state.rating = 0.0d;
            final String showDescription = show.getDescription();
            if (showDescription != null && !showDescription.isEmpty()) {
                state.lines.clear();
                String src = showDescription;
                // Turns literal backslash-n sequences into real newlines. The newlines then become
                // periods so the sentence splitter also breaks at them.
                if (src.contains("\\n")) {
                    src = src.replace("\\n", "\n");
                }
                if (src.contains("\n")) {
                    TextUtils2.splitSentences(src.replace('\n', '.'), state.lines);
                } else {
                    TextUtils2.splitSentences(src, state.lines);
                }
                // Counts only non-empty lines; the count drives the first-four-lines year check
                // and the last-line genre check below.
                int nLine = 0;
                for (final String line : state.lines) {
                    if (line.isEmpty()) {
                        continue;
                    }
                    ++nLine;
                    // Labelled lines need a colon after the first character; a line starting with
                    // a colon is treated as plain text.
                    if (line.indexOf(':') > 0) {
                        // Director, actor and genre labels fill their lists through
                        // collectPrefixed; a true result ends the line. Title and original-title
                        // lines are dropped without being kept.
                        if (state.collectPrefixed(line, "Режиссер: ", state.directors) || state.collectPrefixed(line, "Режиссер(ы): ", state.directors)
                                || state.collectPrefixed(line, "Реж.: ", state.directors) || state.collectPrefixed(line, "В ролях: ", state.actors)
                                || state.collectPrefixed(line, "Вед.: ", state.actors) || state.collectPrefixed(line, "Жанр: ", state.genres)
                                || line.startsWith("Название: ")
                                || line.startsWith("Оригинальное название: ")) {
                            continue;
                        }
                        if (line.startsWith("Производство: ") || line.startsWith("Пр-во: ")) {
                            // Splits the text after the colon at commas. With "Пр-во: X, 2010",
                            // part 1 gives year 2010 and part 0 gives the producer word X.
                            TextUtils2.splitBy(TextUtils2.splitOn(line, ':').get(1).trim(), ',', state.productionParts);
                            if (state.productionParts.size() > 1) {
                                TextUtils2.splitWords(state.productionParts.get(1), state.words);
                                // If the second comma part has no words, the line is skipped and
                                // no producers are collected from it.
                                if (state.words.isEmpty()) {
                                    continue;
                                }
                                final String firstWord = state.words.get(0);
                                if (firstWord.length() == 4 && TextUtils2.isDigits(firstWord)) {
                                    state.year = TextUtils2.parseIntOrDefault(firstWord, 0);
                                }
                            }
                            TextUtils2.splitWords(state.productionParts.get(0).trim(), state.words);
                            boolean hasExcluded = false;
                            // One word from excludedWords is enough to discard every producer word
                            // of this line.
                            for (final String excluded : state.words) {
                                if (ParseState.excludedWords.contains(excluded)) {
                                    hasExcluded = true;
                                    break;
                                }
                            }
                            if (!hasExcluded) {
                                state.producers.addAll(state.words);
                            }
                            continue;
                        }
                        if (line.startsWith("Рейтинг кинопоиска:")) {
                            // Drops the 19-character rating label. A value that fails to parse
                            // leaves the rating from an earlier line in place.
                            final String number = line.substring(19).trim();
                            if (!number.isEmpty()) {
                                double rating = state.rating;
                                try {
                                    rating = Double.parseDouble(number);
                                }
                                catch (NumberFormatException exception) {
                                    // keep the previous rating
                                }
                                state.rating = rating;
                            }
                            continue;
                        }
                    }
                    // Matches a bare year line such as "1999 г": six characters, ending in " г",
                    // starting with a digit.
                    if (line.length() == 6 && line.endsWith(" г") && TextUtils2.isDigit(line.charAt(0))) {
                        state.year = TextUtils2.parseIntOrDefault(line.substring(0, 4), 0);
                    }
                    else {
                        // Only the first four non-empty lines are tried as year lines, and only if
                        // they hold a comma (character code 44) or have no space at all.
                        if (nLine < 5 && (line.indexOf(44) > 0 || !line.contains(" "))) {
                            boolean reparse = false;
                            if (line.indexOf(44) > 0) {
                                TextUtils2.splitBy(line, ',', state.commaParts);
                                // Reparses only when the average part length is at most 10. For
                                // example "2005, США" is 9 characters over 2 parts, which gives 4,
                                // so it qualifies.
                                reparse = (line.length() / state.commaParts.size() <= 10);
                            }
                            else {
                                state.commaParts.clear();
                                state.commaParts.add(line);
                                reparse = true;
                            }
                            if (reparse) {
                                boolean found = false;
                                for (final String part : state.commaParts) {
                                    final String tpart = part.trim();
                                    // A trimmed part of 4 or 5 characters starting with four
                                    // digits sets the year. The last such part wins, and the whole
                                    // line is kept out of the description.
                                    if (tpart.length() >= 4 && tpart.length() < 6 && TextUtils2.isDigit(tpart.charAt(0)) && TextUtils2.isDigit(tpart.charAt(1)) && TextUtils2.isDigit(tpart.charAt(2)) && TextUtils2.isDigit(tpart.charAt(3))) {
                                        state.year = TextUtils2.parseIntOrDefault(tpart.substring(0, 4), 0);
                                        found = true;
                                    }
                                }
                                if (found) {
                                    continue;
                                }
                            }
                        }
                        // A genre line is guessed only when no genres were found yet, it is the
                        // last line, and it has a comma but no colon (code 58).
                        boolean likelyGenreLine = state.genres.isEmpty() && nLine == state.lines.size() && line.indexOf(44) != -1 && line.indexOf(58) == -1;
                        if (likelyGenreLine) {
                            int commas = 0;
                            for (int i = 0; i < line.length(); ++i) {
                                if (line.charAt(i) == ',') {
                                    ++commas;
                                }
                            }
                            // At least one comma is present here, so the division is defined. A
                            // long text with sparse commas, such as 40 characters with 2 commas
                            // (20 per comma), counts as prose, not genres.
                            if (line.length() / commas >= 17) {
                                likelyGenreLine = false;
                            }
                        }
                        if (likelyGenreLine) {
                            TextUtils2.splitWords(line, state.words);
                            boolean lastWasYear = false;
                            int n = 0;
                            // Takes the first four-digit word as the year and each later word of 3
                            // or more characters as a genre. Words before the year are ignored.
                            // Without any year the line falls through to the description.
                            while (n < state.words.size()) {
                                final String word = state.words.get(n);
                                if (!lastWasYear && word.length() == 4 && TextUtils2.isDigits(word)) {
                                    state.year = TextUtils2.parseIntOrDefault(word, 0);
                                    lastWasYear = true;
                                }
                                else if (lastWasYear && word.length() >= 3) {
                                    state.genres.add(word);
                                }
                                ++n;
                            }
                            if (lastWasYear) {
                                continue;
                            }
                        }
                        // Rebuilds the description from the remaining lines as sentences, each
                        // ending in '.' and separated by a space.
                        if (state.description.length() > 0) {
                            state.description.append(' ');
                        }
                        state.description.append(line).append('.');
                    }
                }
            }
            if (state.year != 0) {
                show.year = state.year;
            }
            if (!state.actors.isEmpty()) {
                // The parsed names come first, followed by any the show already had, copied into a
                // new list.
                if (show.getActors() != null) {
                    state.actors.addAll(show.getActors());
                }
                show.actors = new ArrayList<>(state.actors);
            }
            if (!state.directors.isEmpty()) {
                if (show.getDirectors() != null) {
                    state.directors.addAll(show.getDirectors());
                }
                show.directors = new ArrayList<>(state.directors);
            }
            if (!state.genres.isEmpty()) {
                if (show.getGenres() != null) {
                    state.genres.addAll(show.getGenres());
                }
                show.genres = new ArrayList<>(state.genres);
            }
            if (!state.producers.isEmpty()) {
                if (show.getProducers() != null) {
                    state.producers.addAll(show.getProducers());
                }
                show.producers = new ArrayList<>(state.producers);
            }
            // Always overwritten, so a show without a description ends up with an empty string.
            show.description = state.description.toString();
            // Parsed ratings below 1.0, including the reset value 0.0, leave the show's rating as
            // it was.
            if (state.rating >= 1.0) {
                show.rating = state.rating;
            }
            final ChannelGroup group = channel.group;
            final ProviderKind provider;
            final int providerType;
            // Uses provider type 0 when the channel has no group or the group has no type.
            if (group != null && (provider = group.type) != null) {
                providerType = provider.type;
            } else {
                providerType = 0;
            }
            tParser.bindItem(show, providerType);
        }
        // Counts the shows that survived the length and archive filter, including any the order
        // filter below drops.
        this.syncState.showCount.addAndGet(shifted.size());
        // save
        EpgStore epgStore = AppServices.epgStore;
        String channelId = channel.id;
        // The shows saved here also go into the store's cache, where the guides find their channel by id.
        for (ChannelInfo show : shifted) {
            show.channelId = channelId;
        }
        // The empty check below still returns after the count has been added.
        boolean trusted = this.storage.channelIds != null;
        if (shifted.isEmpty()) {
            return;
        }
        // sortedWith returns a new sorted list; shifted itself keeps its order.
        List<ChannelInfo> sortingIncoming = CollectionsKt.sortedWith(shifted, new NumberComparator<>(1));
        // drop entries that are out of order or overlap the previous accepted one
        HashSet<ChannelInfo> hashSet = new HashSet<>(Math.max(sortingIncoming.size() / 100, 20));
        long prevStart = 0L;
        long prevEnd = 0L;
        int count = sortingIncoming.size();
        for (int index = 0; index < count; index++) {
            ChannelInfo o = sortingIncoming.get(index);
            // Keeps a show only if it starts and ends after the last kept one, starts no earlier
            // than that one's end, and has positive length. After keeping 10:00–11:00, a
            // 10:30–11:30 show is rejected, while 11:00–12:00 is kept. So kept ends also rise, and
            // the last kept show has the latest end.
            if (o.start > prevStart && o.end > prevEnd && o.start >= prevEnd && o.end > o.start) {
                prevEnd = o.end;
                prevStart = o.start;
            } else {
                hashSet.add(o);
            }
        }
        if (!hashSet.isEmpty()) {
            // Rejected shows are removed by set lookup, and the survivors keep their sorted order.
            List<ChannelInfo> filtered = new ArrayList<>(sortingIncoming.size() - hashSet.size());
            for (ChannelInfo element : sortingIncoming) {
                if (!hashSet.contains(element)) {
                    filtered.add(element);
                }
            }
            sortingIncoming = filtered;
        }
        // Serves both as the expiry argument for loading existing days and as the timestamp stored
        // with refreshed cache entries.
        long nowExpire = System.currentTimeMillis() + ErrorReporter.timeOffset;
        // Goes over the days from the first show's start to the last show's start; each pair holds
        // a day's start in milliseconds and its key string.
        for (Pair dayPair : (ArrayList<Pair>) (ArrayList) epgStore.daysBetween(CollectionsKt.first(sortingIncoming).start, CollectionsKt.last(sortingIncoming).start)) {
            long m = ((Number) dayPair.getFirst()).longValue();
            String day = (String) dayPair.getSecond();
            long j = 86400000;
            // One day is 86400000 ms, so a day covers [m, m + 86400000).
            long dayEnd = m + (j * ((long) 1));
            List<ChannelInfo> dest = new ArrayList<>();
            for (ChannelInfo show : sortingIncoming) {
                // A show belongs only to the day it starts in, even if it runs past midnight.
                if (m <= show.start && dayEnd > show.start) {
                    dest.add(show);
                }
            }
            if (dest.isEmpty()) {
                continue;
            }
            // Loads what is already stored for this channel and day; an empty result selects "new"
            // mode, and the batch for the day is stored as it is.
            List<ChannelInfo> existingData = EpgStore.load(epgStore, channelId, day, false, nowExpire, 4);
            String key = channelId + '/' + day;
            boolean changed = false;
            String reason;
            List<ChannelInfo> data;
            if (existingData.isEmpty()) {
                data = dest;
                changed = true;
                reason = "new";
            } else if (!trusted) {
                data = new ArrayList<>(Math.max(existingData.size(), dest.size()));
                data.addAll(existingData);
                for (ChannelInfo o : dest) {
                    ChannelInfo same = null;
                    for (ChannelInfo candidate : data) {
                        if (candidate.start == o.start && candidate.end == o.end) {
                            same = candidate;
                            break;
                        }
                    }
                    if (same == null) {
                        boolean overlaps = false;
                        for (ChannelInfo candidate : data) {
                            if (candidate.start < o.end && candidate.end > o.start) {
                                overlaps = true;
                                break;
                            }
                        }
                        if (overlaps) {
                            continue;
                        }
                        data.add(o);
                    } else {
                        boolean updated = false;
                        String description = same.getDescription();
                        // Each field is copied only when the stored value is blank, zero or under
                        // its threshold (year under 1900, rating under 1.0) and the incoming value
                        // is usable, so stored data is never replaced.
                        if (description == null || StringsKt.isBlank(description)) {
                            String description2 = o.getDescription();
                            if (description2 != null && !StringsKt.isBlank(description2)) {
                                same.description = o.getDescription();
                                updated = true;
                            }
                        }
                        if (same.year < 1900 && o.year > 1900) {
                            same.year = o.year;
                            updated = true;
                        }
                        if (same.season == 0 && o.season > 0) {
                            same.season = o.season;
                            updated = true;
                        }
                        if (same.episode == 0 && o.episode > 0) {
                            same.episode = o.episode;
                            updated = true;
                        }
                        String str = same.iconUrl;
                        if (str == null || StringsKt.isBlank(str)) {
                            String str2 = o.iconUrl;
                            if (str2 != null && !StringsKt.isBlank(str2)) {
                                same.iconUrl = o.iconUrl;
                                updated = true;
                            }
                        }
                        if (same.ageLimit == 0 && o.ageLimit > 0) {
                            same.ageLimit = o.ageLimit;
                            updated = true;
                        }
                        if (same.rating < 1.0 && o.rating > 1.0) {
                            same.rating = o.rating;
                            updated = true;
                        }
                        String str3 = same.subtitle;
                        if (str3 == null || StringsKt.isBlank(str3)) {
                            String str4 = o.subtitle;
                            if (str4 != null && !StringsKt.isBlank(str4)) {
                                same.subtitle = o.subtitle;
                                updated = true;
                            }
                        }
                        // mergeLists returning non-null is taken as a changed list and counts as
                        // an update.
                        List<String> genres = same.mergeLists(same.getGenres(), o.getGenres());
                        if (genres != null) {
                            same.genres = genres;
                            updated = true;
                        }
                        List<String> actors = same.mergeLists(same.getActors(), o.getActors());
                        if (actors != null) {
                            same.actors = actors;
                            updated = true;
                        }
                        List<String> directors = same.mergeLists(same.getDirectors(), o.getDirectors());
                        if (directors != null) {
                            same.directors = directors;
                            updated = true;
                        }
                        List<String> producers = same.mergeLists(same.getProducers(), o.getProducers());
                        if (producers != null) {
                            same.producers = producers;
                            updated = true;
                        }
                        // An exact match that filled nothing leaves changed as it was for this
                        // show.
                        if (!updated) {
                            continue;
                        }
                    }
                    changed = true;
                }
                // New shows are appended at the end, so the day is sorted again, but only when
                // something changed.
                if (changed && data.size() > 1) {
                    Collections.sort(data, new NumberComparator<>(0));
                }
                reason = "merge";
            } else {
                // Trusted sources replace the covered span. With stored 08–09, 09–10 and 10–11 and
                // incoming 09:30–10:30, only 08–09 survives, because 10–11 starts before 10:30.
                // The incoming shows take the place of the rest.
                long startOfData = CollectionsKt.first(dest).start;
                long endOfData = CollectionsKt.last(dest).end;
                data = new ArrayList<>(dest.size());
                List<ChannelInfo> before = new ArrayList<>();
                for (ChannelInfo existing : existingData) {
                    if (existing.end <= startOfData) {
                        before.add(existing);
                    }
                }
                data.addAll(before);
                data.addAll(dest);
                List<ChannelInfo> after = new ArrayList<>();
                for (ChannelInfo existing : existingData) {
                    if (existing.start >= endOfData) {
                        after.add(existing);
                    }
                }
                data.addAll(after);
                reason = "insert";
                changed = true;
            }
            // Days where merging changed nothing are neither written nor re-cached.
            if (!changed) {
                continue;
            }
            // 1440 is the number of minutes in a day. A larger day is reported here and cut to its
            // first 1440 records before writing.
            if (data.size() > 1440) {
                ErrorReporter.INSTANCE.report(new IllegalStateException("Too large epg records " + data.size() + " (day " + day + ") for " + channelId + ", trusted=" + trusted + " mode=" + reason + " current=" + existingData.size() + " [batch filtered " + hashSet.size() + ']'), null);
            }
            EpgFileStore fileStore = epgStore.fileStore;
            if (!data.isEmpty()) {
                File file = fileStore.index.fileFor(channelId, day);
                File folder = file.getParentFile();
                folder.mkdirs();
                List<ChannelInfo> epgs;
                if (data.size() > 1440) {
                    ErrorReporter.INSTANCE.report(new IllegalStateException("db put epg for " + channelId + " (day " + day + ") having too many records " + data.size() + ", truncating to 1440"), null);
                    epgs = CollectionsKt.take(data, 1440);
                } else {
                    epgs = data;
                }
                byte[] dataArray;
                try {
                    final MessagePack.PackerConfig packerConfig = MessagePack.DEFAULT_PACKER_CONFIG;
                    try (MessageBufferPacker messagePacker = packerConfig.newBufferPacker()) {
                        // The array header carries the record count, and each record follows it
                        // through EpgPacker.
                        messagePacker.packArrayHeader(epgs.size());
                        for (ChannelInfo element : epgs) {
                            EpgPacker.pack(messagePacker, element);
                        }
                        try {
                            messagePacker.flush();
                        }
                        catch (IOException ex) {
                            throw new RuntimeException(ex);
                        }
                        byte[] packedBytes = messagePacker.toByteArray();
                        // default compression: Snappy
                        int packType = 1;
                        if (packType == 1) {
                            dataArray = Snappy.compress(packedBytes);
                        }
                        else if (packType == 2) {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream(packedBytes.length);
                            try (GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
                                gzip.write(packedBytes);
                            }
                            dataArray = bos.toByteArray();
                        }
                        else {
                            dataArray = packedBytes;
                        }
                    }
                } catch (Exception ex2) {
                    ErrorReporter.INSTANCE.report(ex2, null);
                    dataArray = new byte[0];
                }
                // FileOutputStream truncates the file. A write failure is rethrown unchecked,
                // which stops the remaining days of this batch.
                try (FileOutputStream stream = new FileOutputStream(file)) {
                    stream.write(dataArray);
                } catch (IOException ex3) {
                    throw sneakyThrow(ex3);
                }
            }
            // Replaces a cache entry only when one already exists, so this never adds new keys.
            // The entry stores the full data list with the nowExpire time.
            if (epgStore.cache.remove(key) != null) {
                epgStore.cache.put(key, new Pair<>(nowExpire, data));
            }
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original checked exception leaves the method
        // unchanged; the declared return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }

}
