package unnamed;

import app.player.input.PlayerState;
import app.tv.core.util.PlayerTimers;

/**
 * Both kinds call setTimer for the given player state with the same 60000 value. Kind 0 passes
 * true and kind 1 passes false.
 */
public final class ChannelLockAction extends n1.p.c.k implements n1.p.b.a<n1.k> {
    public final int kind;
    public final Object state;

    public ChannelLockAction(int i, Object obj) {
        super(0);
        this.kind = i;
        this.state = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        n1.k unit = n1.k.a;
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
