package unnamed;

import app.tv.feed.model.ChannelInfo;

import java.util.Comparator;

/**
 * Both kinds compare by ChannelInfo.start through n. Elements that are not ChannelInfo cause a
 * ClassCastException.
 */
public final class NumberComparator<T> implements Comparator<T> {
    public final int kind;

    public NumberComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(T a, T b) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            return kotlin.comparisons.ComparisonsKt.compareValues(((ChannelInfo) a).start, ((ChannelInfo) b).start);
        }
        return kotlin.comparisons.ComparisonsKt.compareValues(((ChannelInfo) a).start, ((ChannelInfo) b).start);
    }
}
