/*
 * Predicate that accepts strings until the shared Ref.IntRef counter, lowered by one on each
 * acceptance, reaches zero.
 */
package app.iptv.provider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class ConnectionLimitFilter extends Lambda<Boolean> implements Function1<String, Boolean> {
    public final Ref.IntRef counter;

    public ConnectionLimitFilter(Ref.IntRef counter) {
        super(1);
        this.counter = counter;
    }

    // Accepts entries while the counter lasts; entries containing "*" in quotes are never accepted.
    @Override
    public Boolean invoke(String s) {
        boolean accepted = false;
        // Rejected entries leave the count unchanged. With a count of 2, the inputs a, a line
        // holding a quoted star, b and c give true, false, true, false.
        if (counter.element > 0 && !kotlin.text.StringsKt.contains(s, "\"*\"", false)) {
            counter.element--;
            accepted = true;
        }

        return accepted;
    }
}
