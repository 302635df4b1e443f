package app.iptv.core.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import app.providers.AdapterEpg;
import app.providers.AdapterPastEpg;
import app.tv.core.model.ChannelGroup;

/**
 * One channel of a provider's list. Channels are equal when their ids are; sorted sets order them
 * by number, then name (case-insensitive first), then id.
 */
public final class Channel implements Comparable<Channel> {
    public String id;
    public String name;
    /** Name before ChannelStore stripped markers from it. */
    public String originalName;
    public String tvgName;
    public String quality;
    /** Stream address, or the portal command that yields one. */
    public String url;
    public String logo;
    public String alias;
    /** The provider's own channel id, kept when ChannelStore renames a duplicate id. */
    public String channelId;
    /** Id of the channel in the provider's own programme guide. */
    public String epgId;
    /** Id of the channel in XMLTV guides (tvg-id). */
    public String tvgId;
    public int number;
    public int providerId;
    public int index;
    public Double score;
    public boolean isNew;
    public boolean hasEpg;
    public boolean hasArchive;
    /** Archive depth in milliseconds. */
    public long archiveDuration;
    public ChannelGroup group;
    public long lastUpdated = System.currentTimeMillis();
    /** Per-channel parameters ("c" catch-up type, "c-s" catch-up source, "ua", "ref", ...). */
    public final Map<String, String> attributes = new LinkedHashMap<>();

    /** The source adapter the guide reads this channel's programmes through; with an archive, the past ones play from it. */
    public Object getAdapter() {
        return hasArchive ? new AdapterPastEpg() : new AdapterEpg();
    }

    /** Sets id and name; a null id takes the name. */
    public void setIdAndName(String id, String name) {
        this.id = id != null ? id : name;
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setTvgName(String tvgName) {
        this.tvgName = tvgName;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    /** Sets a parameter; a null value removes it. */
    public void setParam(String key, String value) {
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
    }

    public String getParam(String key) {
        return attributes.get(key);
    }

    /** getParam under the name the player engines use on their stream settings. */
    public String get(String key) {
        return getParam(key);
    }

    /** The name shown to the user: the name, else the original name, else the id. */
    public String displayName() {
        return name != null ? name : originalName != null ? originalName : id;
    }

    /** Start of the archive window in milliseconds: now less the archive depth. */
    public long getArchiveStart() {
        return System.currentTimeMillis() - archiveDuration;
    }

    /** Set once the parental code was entered for this channel in the player. */
    public boolean unlocked;

    /** A channel with a parental code ("p_k") or with restricted access asks for the code until it is entered. */
    public boolean isLocked() {
        return (getParam("p_k") != null || Boolean.TRUE.equals(app.channel.list.AppServices.statuses.statusOf(this).currentFlag)) && !unlocked;
    }

    @Override
    public int compareTo(Channel other) {
        int result = Integer.compare(number, other.number);
        if (result == 0) {
            result = ChannelGroup.compareNullable(name, other.name);
        }
        return result != 0 ? result : ChannelGroup.compareNullable(id, other.id);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Channel && Objects.equals(id, ((Channel) other).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return displayName();
    }

    /** getArchiveStart under the description panel's name. */
    public long historyStart() {
        return getArchiveStart();
    }
}
