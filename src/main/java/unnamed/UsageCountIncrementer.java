/*
 * Adds one to a content item's use count, treating a missing count as zero; kinds 0 and 1 do the
 * same thing.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ott.suite.app.data.ContentItem;

public final class UsageCountIncrementer extends Lambda<Unit> implements Function1<ContentItem, Unit> {
    public static final UsageCountIncrementer INCREMENT = new UsageCountIncrementer(0);
    public static final UsageCountIncrementer INCREMENT_OTHER = new UsageCountIncrementer(1);
    public final int kind;

    public UsageCountIncrementer(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Unit invoke(ContentItem itemRef) {
        Unit unit = Unit.INSTANCE;
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            ContentItem item = (ContentItem) itemRef;
            Integer count = item.useCount;
            // A null count becomes 1 and a count of 4 becomes 5; the sum is boxed back into the
            // nullable Integer field, and Integer.MAX_VALUE wraps to the minimum int.
            item.useCount = (count != null ? count : 0) + 1;
            return unit;
        } else {
            ContentItem item = (ContentItem) itemRef;
            Integer count = item.useCount;
            item.useCount = (count != null ? count : 0) + 1;
            return unit;
        }
    }
}
