/*
 * A zero-argument callback that forwards its string argument to the Owner's listener when one is
 * set. Kinds 0 and 1 behave the same, and any other kind throws a NullPointerException.
 */
package unnamed;

import app.tv.common.callbacks.Owner;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NamedCallbackAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public NamedCallbackAction(int kind, Object owner, Object argument) {
        super(0);
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            Function1<String, Unit> listener;
            // The listener is read once into a local, so the null check and the call see the same
            // value. A null listener makes the call a silent no-op.
            if ((listener = ((Owner) owner).listener) != null) {
                listener.invoke((String) argument);
            }
            return unit;
        }
        Function1<String, Unit> listener;
        if ((listener = ((Owner) owner).listener) != null) {
            listener.invoke((String) argument);
        }
        return unit;
    }
}
