/*
 * Used by channelsOf to sort one category's channels in raw listings. Both arguments are cast to
 * Channel, so another element type throws ClassCastException; names compare with case-sensitive
 * String.compareTo, so "Zed" sorts before "abc".
 */
package app.channel.list;

import java.util.Comparator;

import app.iptv.core.model.Channel;

/** Orders channels by name, nulls first. */
public final class NameComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T first, T second) {
        String firstName = ((Channel) first).name;
        String secondName = ((Channel) second).name;
        if (firstName == secondName) {
            return 0;
        }
        if (firstName == null) {
            return -1;
        }
        if (secondName == null) {
            return 1;
        }
        return firstName.compareTo(secondName);
    }
}
