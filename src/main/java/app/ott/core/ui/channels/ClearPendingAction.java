/*
 * Sets pendingAction to null on the status passed to invoke. The status given to the constructor
 * is stored, but invoke does not read it.
 */
package app.ott.core.ui.channels;

import app.channel.list.ChannelStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Drops the action pending on a channel's state. */
public final class ClearPendingAction extends Lambda<Unit> implements Function1<ChannelStatus, Unit> {
    public final ChannelStatus state;

    public ClearPendingAction(ChannelStatus state) {
        super(1);
        this.state = state;
    }

    @Override
    public Unit invoke(ChannelStatus status) {
        status.pendingAction = null;
        return Unit.INSTANCE;
    }
}
