/*
 * A zero-argument supplier that returns Boolean.TRUE for kinds 0 and 1, which are the two shared
 * instances, and throws a NullPointerException for any other kind.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TrueSupplier extends Lambda<Boolean> implements Function0<Boolean> {
    public static final TrueSupplier ALWAYS_TRUE = new TrueSupplier(0);
    public static final TrueSupplier ALWAYS_TRUE_SECOND = new TrueSupplier(1);
    public final int kind;

    public TrueSupplier(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Boolean invoke() {
        Boolean result = Boolean.TRUE;
        int kind = this.kind;
        // The kind is checked on each call, so a bad kind fails at invocation and not at
        // construction.
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            return result;
        }
        return result;
    }
}
