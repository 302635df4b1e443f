package app.tv.core.model;

import java.util.Objects;

import app.channel.list.AppServices;
import app.iptv.ProviderKind;

/**
 * A channel category. Categories are equal when id and name are; sorted sets order the permanent
 * categories (all, favourites, recents, new) first in that order, then the others by order and
 * name.
 */
public final class ChannelGroup implements Comparable<ChannelGroup> {
    public final String id;
    public final String name;
    public ProviderKind type;
    /** How the category is shown (its icon): its kind, kept equal to type. */
    public ProviderKind display;
    public int order;

    public ChannelGroup(ProviderKind type, String id, String name) {
        this.type = type;
        this.display = type;
        this.id = id;
        this.name = name;
    }

    public void setType(ProviderKind type) {
        this.type = type;
        this.display = type;
    }

    /** Hidden by the user (its status in the channel status store). */
    public boolean isHidden() {
        return Boolean.TRUE.equals(AppServices.statuses.groupStatus(this).hidden);
    }

    public boolean isAdult() {
        return type == ProviderKind.Adult;
    }

    public boolean isPermanent() {
        return type == ProviderKind.All || type == ProviderKind.Favorite || type == ProviderKind.Recent || type == ProviderKind.New;
    }

    private int rank() {
        return isPermanent() ? type.ordinal() - ProviderKind.values().length : 0;
    }

    @Override
    public int compareTo(ChannelGroup other) {
        int result = Integer.compare(rank(), other.rank());
        if (result == 0) {
            result = Integer.compare(order, other.order);
        }
        if (result == 0) {
            result = compareNullable(name, other.name);
        }
        return result != 0 ? result : compareNullable(id, other.id);
    }

    /** Case-insensitive order, then case-sensitive; null first. */
    public static int compareNullable(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        int result = a.compareToIgnoreCase(b);
        return result != 0 ? result : a.compareTo(b);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChannelGroup && Objects.equals(id, ((ChannelGroup) other).id)
                && Objects.equals(name, ((ChannelGroup) other).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

    @Override
    public String toString() {
        return name;
    }
}
