/*
 * Sets the currentFlag mark on the channel status it is given, which is the mark
 * RestrictedChannelCollector tests.
 */
package app.ott.core.ui.channels;

import app.channel.list.ChannelStatus;
import app.iptv.core.model.Channel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Restricts (true) or allows (false) access to a channel. */
public final class ChannelFlagAction extends Lambda<Unit> implements Function1<ChannelStatus, Unit> {
    public final boolean flag;
    public final Channel channel;

    public ChannelFlagAction(boolean flag, Channel channel) {
        super(1);
        this.flag = flag;
        this.channel = channel;
    }

    @Override
    public Unit invoke(ChannelStatus status) {
        // False stores null rather than Boolean.FALSE, so the status carries no mark at all and
        // the Boolean.TRUE checks skip it.
        status.currentFlag = flag ? Boolean.TRUE : null;
        return Unit.INSTANCE;
    }
}
