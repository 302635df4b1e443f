/*
 * Sets a timer on a PlayerState through PlayerTimers: kind 0 passes true and kind 1 passes false,
 * both with the same value 60000, so the boolean is the only difference.
 */
package unnamed;

import app.player.input.PlayerState;
import app.tv.core.util.PlayerTimers;

public final class ChannelLockAction extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    /**
     * Must be a PlayerState, since it is cast on every invoke.
     */
    public final Object state;

    public ChannelLockAction(int i, Object obj) {
        super(0);
        this.kind = i;
        this.state = obj;
    }

    @Override
    public final kotlin.Unit invoke() {
        int i = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (i) {
            case 0:
                PlayerTimers.INSTANCE.setTimer((PlayerState) this.state, true, 60000);
                return unit;
            case 1:
                PlayerTimers.INSTANCE.setTimer((PlayerState) this.state, false, 60000);
                return unit;
            default:
                throw null;
        }
    }
}
