/*
 * A singleton (ChannelGroup) -> Unit function that AccessDialogs.show picks for its second choice;
 * it walks the category's channels and gives each channel's status an update.
 */
package app.tv.main.ui.providers;

import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.iptv.core.model.Channel;
import app.ott.core.ui.channels.ChannelFlagAction;
import app.tv.core.model.ChannelGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Lifts the access restriction from every channel of the category. */
public final class AllowAccess extends Lambda<Unit> implements Function1<ChannelGroup, Unit> {
    public static final AllowAccess INSTANCE = new AllowAccess();

    private AllowAccess() {
        super(1);
    }

    @Override
    public Unit invoke(ChannelGroup group) {
        // listChannels yields untyped entries, so each one is cast to Channel; the update carries
        // a ChannelFlagAction built with false and that channel.
        for (Object channel : ChannelStore.listChannels(AppServices.channelStore, group, false, false, 6)) {
            AppServices.statuses.statusOf((Channel) channel).update(new ChannelFlagAction(false, (Channel) channel));
        }
        return Unit.INSTANCE;
    }
}
