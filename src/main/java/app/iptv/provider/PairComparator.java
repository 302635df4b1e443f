package app.iptv.provider;

import java.util.Comparator;

/**
 * Casts both arguments to kotlin.Pair and compares their first values as Integers. Other types fail with
 * ClassCastException.
 */
public final class PairComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return kotlin.comparisons.ComparisonsKt.compareValues((Integer) ((kotlin.Pair) first).getFirst(), (Integer) ((kotlin.Pair) second).getFirst());
    }
}
