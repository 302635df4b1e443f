package app.channel.list;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Hides (true) or shows (false) a category or a channel. */
public final class GroupFlagUpdate extends Lambda<Unit> implements Function1<ChannelStatus, Unit> {
    public final boolean flag;

    public GroupFlagUpdate(boolean flag) {
        super(1);
        this.flag = flag;
    }

    @Override
    public Unit invoke(ChannelStatus status) {
        status.hidden = flag;
        return Unit.INSTANCE;
    }
}
