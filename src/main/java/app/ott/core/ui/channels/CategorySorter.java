/*
 * Casts each compared element to ChannelGroup and compares the names in case-insensitive order, so
 * an element of any other type throws.
 */
package app.ott.core.ui.channels;

import java.util.Comparator;

import app.tv.core.model.ChannelGroup;

/** Orders categories by name, ignoring case. */
public final class CategorySorter<T> implements Comparator<T> {

    @Override
    public int compare(T first, T second) {
        return String.CASE_INSENSITIVE_ORDER.compare(((ChannelGroup) first).name, ((ChannelGroup) second).name);
    }
}
