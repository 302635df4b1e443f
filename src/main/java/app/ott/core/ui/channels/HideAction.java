/*
 * One shared instance that clears a status's childSafe mark to null; ShowAction sets the mark back
 * to TRUE.
 */
package app.ott.core.ui.channels;

import app.channel.list.ChannelStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Hides a channel in child mode. */
public final class HideAction extends Lambda<Unit> implements Function1<ChannelStatus, Unit> {
    public static final HideAction INSTANCE = new HideAction();

    private HideAction() {
        super(1);
    }

    @Override
    public Unit invoke(ChannelStatus status) {
        // Null rather than false, so the status holds no child-mode mark at all.
        status.childSafe = null;
        return Unit.INSTANCE;
    }
}
