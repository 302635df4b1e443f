/*
 * Provides Kotlin Function0 objects returning Boolean.TRUE, which PlayerAction uses as the enabled
 * check for volume down and volume up.
 */
package app.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TrueSupplier extends Lambda<Boolean> implements Function0<Boolean> {
    public static final TrueSupplier alwaysTrue = new TrueSupplier(0);
    public static final TrueSupplier alwaysTrueSecond = new TrueSupplier(1);

    private final int index;

    public TrueSupplier(int index) {
        super(0);
        this.index = index;
    }

    // Both known indices yield true; any other index throws.
    @Override
    public final Boolean invoke() {
        Boolean value = Boolean.TRUE;
        int i = this.index;
        // Index 0 goes straight to the final return; index 1 is tested only after that check
        // fails.
        if (!(i == 0)) {
            if (i == 1) {
                return value;
            }
            throw null;
        }
        return value;
    }
}
