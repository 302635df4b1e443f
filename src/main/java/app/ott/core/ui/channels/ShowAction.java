/*
 * One shared instance that sets a status's childSafe mark to Boolean.TRUE, which is the opposite
 * of HideAction clearing it to null.
 */
package app.ott.core.ui.channels;

import app.channel.list.ChannelStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Shows a channel in child mode. */
public final class ShowAction extends Lambda<Unit> implements Function1<ChannelStatus, Unit> {
    public static final ShowAction INSTANCE = new ShowAction();

    private ShowAction() {
        super(1);
    }

    @Override
    public Unit invoke(ChannelStatus status) {
        status.childSafe = Boolean.TRUE;
        return Unit.INSTANCE;
    }
}
