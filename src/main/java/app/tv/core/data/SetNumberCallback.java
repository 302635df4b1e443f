package app.tv.core.data;

import app.channel.list.ChannelStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Stores the player's zoom mode in a channel's status (ChannelStatus.update). */
public final class SetNumberCallback implements Function1<ChannelStatus, Unit> {
    public final int number;

    public SetNumberCallback(int number) {
        this.number = number;
    }

    @Override
    public Unit invoke(ChannelStatus status) {
        status.number = number;
        return Unit.INSTANCE;
    }
}
