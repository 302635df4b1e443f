/*
 * Predicate with a shared countdown. It accepts strings that do not contain max_page_items while
 * the counter is positive and decrements the counter on each acceptance, so with a count of 2 only
 * the first two such strings pass.
 */
package app.iptv.provider;

public final class MaxPageItemsFilter extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function1<String, Boolean> {
    public final kotlin.jvm.internal.Ref.IntRef remaining;

    public MaxPageItemsFilter(kotlin.jvm.internal.Ref.IntRef remaining) {
        super(1);
        this.remaining = remaining;
    }

    @Override
    public Boolean invoke(String o) {
        String s = (String) o;
        int left = this.remaining.element;
        boolean z = false;
        if (left > 0 && !kotlin.text.StringsKt.contains(s, "max_page_items", false)) {
            this.remaining.element--;
            z = true;
        }
        return z;
    }
}
