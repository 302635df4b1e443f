/*
 * Applies one bulk status change to each channel that listChannels returns for the ChannelGroup in
 * target, and kind chooses the change. Kind 0 applies a ChannelFlagAction(true) where currentFlag
 * is not already TRUE, 1 applies ShowAction, 2 applies HideAction, and 3 applies
 * ClearPendingAction where a pending action exists. Every branch looks up each channel's
 * ChannelStatus in AppServices.statuses and calls update on it, one channel at a time. Kinds
 * outside 0 to 3 throw.
 */
package unnamed;

import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import app.channel.list.AppServices;
import app.channel.list.ChannelStatus;
import app.channel.list.ChannelStore;
import app.ott.core.ui.channels.ChannelFlagAction;
import app.ott.core.ui.channels.ClearPendingAction;
import app.ott.core.ui.channels.HideAction;
import app.ott.core.ui.channels.ShowAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class ChannelPolicyTask extends Lambda<Unit> implements Function0<Unit> {
  public final int $kind;
  public final Object target;

  public ChannelPolicyTask(int i, Object obj) {
    super(0);
    this.$kind = i;
    this.target = obj;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Unit invoke() {
    int i = this.$kind;
    if (i == 0) {
      for (Object obj : (List<?>) ChannelStore.listChannels(AppServices.channelStore, (ChannelGroup) this.target, false, false, 6)) {
        ChannelStatus stateOf = AppServices.statuses.statusOf((Channel) obj);
        // Channels whose flag is null or FALSE both get the action; those already TRUE get no
        // update call at all.
        if (!Intrinsics.areEqual(stateOf.currentFlag, Boolean.TRUE)) {
          stateOf.update(new ChannelFlagAction(true, (Channel) obj));
        }
      }
      return Unit.INSTANCE;
    } else if (i == 1) {
      for (Object obj2 : (List<?>) ChannelStore.listChannels(AppServices.channelStore, (ChannelGroup) this.target, false, false, 6)) {
        // Unlike kinds 0 and 3, kinds 1 and 2 update every listed channel without checking its
        // current state.
        AppServices.statuses.statusOf((Channel) obj2).update(ShowAction.INSTANCE);
      }
      return Unit.INSTANCE;
    } else if (i == 2) {
      for (Object obj3 : (List<?>) ChannelStore.listChannels(AppServices.channelStore, (ChannelGroup) this.target, false, false, 6)) {
        AppServices.statuses.statusOf((Channel) obj3).update(HideAction.INSTANCE);
      }
      return Unit.INSTANCE;
    } else if (i == 3) {
      for (Object obj4 : (List<?>) ChannelStore.listChannels(AppServices.channelStore, (ChannelGroup) this.target, false, false, 6)) {
        ChannelStatus stateOf2 = AppServices.statuses.statusOf((Channel) obj4);
        // Channels with no pending action are skipped, so update runs only where there is
        // something to clear.
        if (stateOf2.pendingAction != null) {
          stateOf2.update(new ClearPendingAction(stateOf2));
        }
      }
      return Unit.INSTANCE;
    } else {
      throw null;
    }
  }
}
