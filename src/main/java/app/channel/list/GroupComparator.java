/*
 * Each element is cast to ChannelGroup, so comparing anything else throws ClassCastException.
 */
package app.channel.list;

import java.util.Comparator;

import app.tv.core.model.ChannelGroup;

/** Orders categories by their order number, then by name ignoring case. */
public final class GroupComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T first, T second) {
        ChannelGroup firstGroup = (ChannelGroup) first;
        ChannelGroup secondGroup = (ChannelGroup) second;
        int byOrder = Integer.compare(firstGroup.order, secondGroup.order);
        // With equal orders, name breaks the tie: order 1 "news" and order 1 "Movies" give
        // "Movies" first.
        return byOrder != 0 ? byOrder : String.CASE_INSENSITIVE_ORDER.compare(firstGroup.name, secondGroup.name);
    }
}
