package app.iptv.provider;

import java.util.Comparator;

/**
 * Casts both arguments to n1.d and compares their d fields as Integers. Other types fail with
 * ClassCastException.
 */
public final class PairComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return k1.d.e.v.a.g.n((Integer) ((n1.d) first).d, (Integer) ((n1.d) second).d);
    }
}
