/*
 * Starts playback through the ChannelPlayer singleton, using the five captured values that the
 * PlayRequest in owner reaches through its parent. Kinds 0 and 1 make the same call; any other
 * kind throws.
 */
package unnamed;

import app.providers.ChannelPlayer;
import app.ott.core.ui.channels.PlayCaptures;
import app.ott.core.ui.channels.PlayRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FetchStatusApplier extends Lambda<Unit> implements Function0<Unit> {
  public final int $kind;
  public final Object owner;

  public FetchStatusApplier(int i, Object obj) {
    super(0);
    this.$kind = i;
    this.owner = obj;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Unit invoke() {
    Unit unit;
    int i = this.$kind;
    if (i == 0) {
      ChannelPlayer channelPlayer = ChannelPlayer.INSTANCE;
      // The captures are read when invoke runs, not at construction, so whatever parent.captures
      // holds at that moment is what gets played.
      PlayCaptures playCaptures = ((PlayRequest) this.owner).parent.captures;
      // The values are passed in order, first through fifth, as play's five arguments.
      channelPlayer.play(playCaptures.first, playCaptures.second, playCaptures.third, playCaptures.fourth, playCaptures.fifth);
      unit = Unit.INSTANCE;
    } else if (i == 1) {
      ChannelPlayer channelPlayer2 = ChannelPlayer.INSTANCE;
      PlayCaptures playCaptures2 = ((PlayRequest) this.owner).parent.captures;
      channelPlayer2.play(playCaptures2.first, playCaptures2.second, playCaptures2.third, playCaptures2.fourth, playCaptures2.fifth);
      unit = Unit.INSTANCE;
    } else {
      throw null;
    }
    return unit;
  }
}
