/*
 * A PlayerState predicate that ignores its argument and returns a fixed Boolean: ALWAYS_TRUE (kind
 * 1) yields true and ALWAYS_FALSE (kind 0) yields false.
 */
package unnamed;

import app.player.input.PlayerState;

public final class ConstantBooleanFilter extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function1<PlayerState, Boolean> {
    public final int kind;
    public static final ConstantBooleanFilter ALWAYS_TRUE = new ConstantBooleanFilter(1);
    public static final ConstantBooleanFilter ALWAYS_FALSE = new ConstantBooleanFilter(0);

    public ConstantBooleanFilter(int i) {
        super(1);
        this.kind = i;
    }

    @Override
    public final Boolean invoke(PlayerState obj) {
        switch (this.kind) {
            case 0:
                // The argument is still null-checked, so passing null throws even though its value
                // is never used.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((PlayerState) obj, "it");
                return Boolean.FALSE;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((PlayerState) obj, "it");
                return Boolean.TRUE;
            default:
                throw null;
        }
    }
}
