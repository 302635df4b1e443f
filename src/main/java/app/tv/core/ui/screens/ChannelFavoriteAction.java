/*
 * Writes a channel status's favourite mark: Boolean.TRUE when flag is set, and null otherwise, so
 * removal clears the field instead of storing FALSE.
 */
package app.tv.core.ui.screens;

import app.channel.list.ChannelStatus;
import app.iptv.core.model.Channel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Adds a channel to (true) or removes it from (false) the favourites. */
public final class ChannelFavoriteAction extends Lambda<Unit> implements Function1<ChannelStatus, Unit> {
    public final boolean flag;
    public final Channel channel;

    public ChannelFavoriteAction(boolean flag, Channel channel) {
        // An arity of one matches Function1 over a ChannelStatus.
        super(1);
        this.flag = flag;
        this.channel = channel;
    }

    @Override
    public Unit invoke(ChannelStatus status) {
        status.favorite = flag ? Boolean.TRUE : null;
        return Unit.INSTANCE;
    }
}
