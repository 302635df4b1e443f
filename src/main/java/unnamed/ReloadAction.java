/*
 * A zero-argument callback that confirms the pending InputGate.Request through InputGate and hands
 * over the captured Function0. Kinds 0 to 3 all do this, and other kinds throw a
 * NullPointerException.
 */
package unnamed;

import app.settings.SettingKey;
import app.tv.main.ui.input.InputGate;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReloadAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    /**
     * pending and callback are cast only at invocation, so a wrong type fails at that point with a
     * ClassCastException.
     */
    public final Object pending;
    public final Object callback;

    public ReloadAction(int kind, Object pending, Object callback) {
        super(0);
        this.kind = kind;
        this.pending = pending;
        this.callback = callback;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    if (kind != 3) {
                        throw null;
                    }
                    // Only kind 3 stores false for the OfferSeekToLast setting, and it does so
                    // before the confirm call. apply queues the write asynchronously.
                    SettingKey.preferences.edit().putBoolean(SettingKey.OfferSeekToLast.key, false).apply();
                    InputGate.confirm(InputGate.INSTANCE, (InputGate.Request) pending, (Function0) callback);
                    return unit;
                }
                InputGate.confirm(InputGate.INSTANCE, (InputGate.Request) pending, (Function0) callback);
                return unit;
            }
            InputGate.confirm(InputGate.INSTANCE, (InputGate.Request) pending, (Function0) callback);
            return unit;
        }
        InputGate.confirm(InputGate.INSTANCE, (InputGate.Request) pending, (Function0) callback);
        return unit;
    }
}
