/*
 * Casts both elements to Channel and compares their names with String.CASE_INSENSITIVE_ORDER;
 * elements of any other type throw.
 */
package app.ott.core.ui.channels;

import java.util.Comparator;

import app.iptv.core.model.Channel;

/** Orders channels by name, ignoring case. */
public final class ChannelNameSorter<T> implements Comparator<T> {

    @Override
    public int compare(T first, T second) {
        return String.CASE_INSENSITIVE_ORDER.compare(((Channel) first).name, ((Channel) second).name);
    }
}
