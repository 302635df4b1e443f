/*
 * Copies the current value of a StateSource's source into one field of the ChannelStatus passed
 * in. Kind 0 writes category and kind 1 writes customName; holder must be a StateSource, and any
 * other kind throws.
 */
package unnamed;

import app.channel.list.ChannelStatus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChannelStateAssigner extends Lambda<Unit> implements Function1<ChannelStatus, Unit> {
  public final int kind;
  public final Object holder;

  public ChannelStateAssigner(int i, Object obj) {
    super(1);
    this.kind = i;
    this.holder = obj;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Unit invoke(ChannelStatus channelState) {
    int i = this.kind;
    if (i == 0) {
      // A null status fails this check, so nothing is written.
      Intrinsics.checkNotNullParameter(channelState, "it");
      // The value is read when invoke runs, not when the assigner is constructed.
      channelState.category = ((StateSource) this.holder).source.value;
    } else if (i == 1) {
      Intrinsics.checkNotNullParameter(channelState, "it");
      channelState.customName = ((StateSource) this.holder).source.value;
    } else {
      throw null;
    }
    return Unit.INSTANCE;
  }
}
