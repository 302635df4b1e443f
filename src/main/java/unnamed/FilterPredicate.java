/*
 * String predicate for filtering keys: kind 0 keeps a key that is absent from the exclusion array
 * and that the text helper does not mark as ignored, and kind 1 keeps a key not yet present in the
 * category map of the structured shows.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import ott.suite.app.data.ExclusionFilter;
import app.channel.list.ChannelStore.StructuredShows;
import text.util.TextUtils2;

public final class FilterPredicate extends Lambda<Boolean> implements Function1<String, Boolean> {
    public final int kind;
    public final Object source;

    public FilterPredicate(int kind, Object source) {
        super(1);
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Boolean invoke(String item) {
        if (this.kind != 0) {
            if (this.kind != 1) {
                // Kinds other than 0 and 1 throw a NullPointerException.
                throw null;
            }
            String key = (String) item;
            return !((StructuredShows) this.source).categories.containsKey(key);
        } else {
            String key = (String) item;
            ExclusionFilter filter = (ExclusionFilter) this.source;
            return !kotlin.collections.ArraysKt.contains(filter.excluded, key) && !TextUtils2.isIgnored(key);
        }
    }
}
