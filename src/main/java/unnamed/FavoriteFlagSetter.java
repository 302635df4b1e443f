/*
 * Sets or clears the pending flag on the ChannelStatus passed in. The shared filterAll instance
 * (kind 0) sets pendingFlag to TRUE and filterSkip (kind 1) sets it to null. Neither instance
 * holds any state beyond its kind.
 */
package unnamed;

import app.channel.list.ChannelStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FavoriteFlagSetter extends Lambda<Unit> implements Function1<ChannelStatus, Unit> {
  public static final FavoriteFlagSetter filterAll = new FavoriteFlagSetter(0);
  public static final FavoriteFlagSetter filterSkip = new FavoriteFlagSetter(1);
  public final int $kind;

  public FavoriteFlagSetter(int i) {
    super(1);
    this.$kind = i;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Unit invoke(ChannelStatus channelState) {
    int i = this.$kind;
    if (i == 0) {
      Intrinsics.checkNotNullParameter(channelState, "it");
      channelState.pendingFlag = Boolean.TRUE;
    } else if (i == 1) {
      Intrinsics.checkNotNullParameter(channelState, "it");
      // Clearing uses null, not FALSE, so the field ends up unset rather than holding an explicit
      // false.
      channelState.pendingFlag = null;
    } else {
      throw null;
    }
    return Unit.INSTANCE;
  }
}
