/*
 * Carries one guide programme or catalogue item as public mutable fields that callers read and
 * write directly. The six list fields start as the shared immutable empty list, and adding to
 * those defaults throws, so mergeLists and withTag return new lists for callers to assign instead.
 * copyWithName and withTimeShift build new items through the private copy, and the accessors at
 * the end expose the same fields under other names.
 */
package app.tv.feed.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One programme of a guide; start and end are in milliseconds. */
public final class ChannelInfo {
    public long start;
    public long end;
    public String channelId;
    public String channelName;
    public String title;
    public String subtitle;
    public String description;
    public String iconUrl;
    public String episodeName;
    public String seriesName;
    public String screenshotUri;
    public int year;
    public int season;
    public int episode;
    public int part;
    public int ageLimit;
    public double rating;
    public long durationMs;
    /** Time the item was added to the catalogue, in seconds. */
    public int addedTimestamp;
    public List<String> genres = Collections.emptyList();
    public List<String> actors = Collections.emptyList();
    public List<String> directors = Collections.emptyList();
    public List<String> producers = Collections.emptyList();
    public List<String> countries = Collections.emptyList();
    public List<String> tags = Collections.emptyList();

    public ChannelInfo() {
    }

    public ChannelInfo(long start, long end, String channelId) {
        this.start = start;
        this.end = end;
        this.channelId = channelId;
    }

    public ChannelInfo(long start, long end, String channelName, String title, String description, int year) {
        this.start = start;
        this.end = end;
        this.channelName = channelName;
        this.title = title;
        this.description = description;
        this.year = year;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getGenres() {
        return genres;
    }

    public List<String> getActors() {
        return actors;
    }

    public List<String> getDirectors() {
        return directors;
    }

    public List<String> getProducers() {
        return producers;
    }

    public List<String> getCountries() {
        return countries;
    }

    /** Length in milliseconds. */
    public long getDuration() {
        // Derived from start and end, not from durationMs; e.g. start 3600000 and end 5400000 give
        // 1800000, and an end before the start gives a negative length.
        return end - start;
    }

    /** Title with the subtitle, e.g. "Title. Subtitle". */
    public String fullTitle() {
        // A null or empty subtitle, or one equal to the title, adds nothing, so the title alone
        // comes back, even when the title is null.
        if (subtitle == null || subtitle.isEmpty() || subtitle.equals(title)) {
            return title;
        }
        // With no title the subtitle stands alone; e.g. title "News" with subtitle "Sport" gives
        // "News. Sport".
        return title == null ? subtitle : title + ". " + subtitle;
    }

    /** The first list with the entries of the second that it lacks, or null when it lacks none. */
    public List<String> mergeLists(List<String> first, List<String> second) {
        // Works on a copy, so neither argument is changed; a null list counts as empty.
        List<String> merged = first != null ? new ArrayList<>(first) : new ArrayList<>();
        boolean added = false;
        if (second != null) {
            for (String entry : second) {
                // Entries already in first are skipped, and an entry repeated in second is added
                // only once because merged already holds it after the first pass.
                if (!merged.contains(entry)) {
                    merged.add(entry);
                    added = true;
                }
            }
        }
        // Null tells the caller nothing changed: first [a, b] with second [b] gives null, while
        // second [c] gives [a, b, c].
        return added ? merged : null;
    }

    /** The list with the tag added once. */
    public List<String> withTag(List<String> list, String tag) {
        // Returns a new list even when the tag is already present; a null list yields a list
        // holding just the tag.
        List<String> result = list != null ? new ArrayList<>(list) : new ArrayList<>();
        if (!result.contains(tag)) {
            result.add(tag);
        }
        return result;
    }

    /**
     * Every field is carried over, but the six lists are the same objects as the original's, so
     * assigning a new list on the copy leaves the original alone while changing a shared list
     * reaches both.
     */
    private ChannelInfo copy() {
        ChannelInfo copy = new ChannelInfo(start, end, channelName, title, description, year);
        copy.channelId = channelId;
        copy.subtitle = subtitle;
        copy.iconUrl = iconUrl;
        copy.episodeName = episodeName;
        copy.seriesName = seriesName;
        copy.screenshotUri = screenshotUri;
        copy.season = season;
        copy.episode = episode;
        copy.part = part;
        copy.ageLimit = ageLimit;
        copy.rating = rating;
        copy.durationMs = durationMs;
        copy.addedTimestamp = addedTimestamp;
        copy.genres = genres;
        copy.actors = actors;
        copy.directors = directors;
        copy.producers = producers;
        copy.countries = countries;
        copy.tags = tags;
        return copy;
    }

    /** A copy for another channel. */
    public ChannelInfo copyWithName(String channelName) {
        ChannelInfo copy = copy();
        copy.channelName = channelName;
        return copy;
    }

    /** A copy moved by the given number of hours. */
    public static ChannelInfo withTimeShift(ChannelInfo info, int hours) {
        ChannelInfo copy = info.copy();
        // The long literal makes the product a long; e.g. hours -2 moves both ends back by 7200000
        // ms, so the duration stays the same.
        copy.start += hours * 3600000L;
        copy.end += hours * 3600000L;
        return copy;
    }

    /** The members under the names the description panel reads. */
    public long getStartTime() {
        return start;
    }

    public String getPosterUrl() {
        return iconUrl;
    }

    public List<String> categories() {
        return genres;
    }

    public List<String> actors() {
        return actors;
    }

    public List<String> directors() {
        return directors;
    }
}
