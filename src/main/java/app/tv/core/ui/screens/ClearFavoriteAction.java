/*
 * A single shared instance clears a channel status's favourite mark by setting it to null, the
 * same state that ChannelFavoriteAction writes for false.
 */
package app.tv.core.ui.screens;

import app.channel.list.ChannelStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Removes a channel from the favourites. */
public final class ClearFavoriteAction extends Lambda<Unit> implements Function1<ChannelStatus, Unit> {
    public static final ClearFavoriteAction INSTANCE = new ClearFavoriteAction();

    /**
     * The constructor is private, so INSTANCE is the only object.
     */
    private ClearFavoriteAction() {
        super(1);
    }

    @Override
    public Unit invoke(ChannelStatus status) {
        status.favorite = null;
        return Unit.INSTANCE;
    }
}
