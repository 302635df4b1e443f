/*
 * Applies one of four updates to a single channel, chosen by kind. Kind 0 calls
 * ChannelStore.setFlag with false. Kinds 1 to 3 fetch the channel's ChannelStatus from
 * AppServices.statuses and push an update object into it. Kind 1 sends ChannelFavoriteAction(true)
 * unless favorite is already TRUE; kinds 2 and 3 send the ClearFavoriteAction and
 * SetFavoriteAction singletons.
 */
package unnamed;

import app.iptv.core.model.Channel;
import app.channel.list.AppServices;
import app.channel.list.ChannelStatus;
import app.channel.list.ChannelStore;
import app.tv.core.ui.screens.ChannelFavoriteAction;
import app.tv.core.ui.screens.ClearFavoriteAction;
import app.tv.core.ui.screens.SetFavoriteAction;

public final class ChannelStateUpdater extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final Object channel;

    public ChannelStateUpdater(int i, Object obj) {
        super(0);
        this.kind = i;
        this.channel = obj;
    }

    @Override
    public final kotlin.Unit invoke() {
        int i = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        AppServices appServices;
        ChannelStatus stateOf;
        switch (i) {
            case 0:
                appServices = AppServices.INSTANCE;
                // The null second argument and trailing 1 are passed to the store helper
                // unchanged.
                ChannelStore.setFlag(AppServices.channelStore, null, (Channel) this.channel, false, 1);
                return unit;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Channel) this.channel, "ch");
                appServices = AppServices.INSTANCE;
                stateOf = AppServices.statuses.statusOf((Channel) this.channel);
                // areEqual against Boolean.TRUE means a null favorite counts as not favorite and
                // triggers the update, while an existing TRUE makes this branch do nothing.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(stateOf.favorite, Boolean.TRUE)) {
                    stateOf.update(new ChannelFavoriteAction(true, (Channel) this.channel));
                }
                return unit;
            case 2:
                appServices = AppServices.INSTANCE;
                stateOf = AppServices.statuses.statusOf((Channel) this.channel);
                // Kinds 2 and 3 update without checking the current status first, so repeating
                // them sends the same update again.
                stateOf.update(ClearFavoriteAction.INSTANCE);
                return unit;
            case 3:
                appServices = AppServices.INSTANCE;
                stateOf = AppServices.statuses.statusOf((Channel) this.channel);
                stateOf.update(SetFavoriteAction.INSTANCE);
                return unit;
            default:
                throw null;
        }
    }
}
