/*
 * A single shared instance marks a channel status as favourite with Boolean.TRUE, the value that
 * ChannelFavoriteAction writes for true.
 */
package app.tv.core.ui.screens;

import app.channel.list.ChannelStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Adds a channel to the favourites. */
public final class SetFavoriteAction extends Lambda<Unit> implements Function1<ChannelStatus, Unit> {
    public static final SetFavoriteAction INSTANCE = new SetFavoriteAction();

    /**
     * The constructor is private, leaving INSTANCE as the one object.
     */
    private SetFavoriteAction() {
        super(1);
    }

    @Override
    public Unit invoke(ChannelStatus status) {
        status.favorite = Boolean.TRUE;
        return Unit.INSTANCE;
    }
}
