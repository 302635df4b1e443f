/*
 * Tests the type of an arbitrary item. The includeAll instance (kind 0) accepts BroadcastItem and
 * VodItem objects, and excludeAll (kind 1) accepts only VodItem objects; everything else yields
 * false. A null argument fails the not-null check.
 */
package unnamed;

import app.epg.parse.vod.VodItem;
import app.tv.core.model.BroadcastItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VisibleChannelFilter extends Lambda<Boolean> implements Function1<Object, Boolean> {
  public static final VisibleChannelFilter excludeAll = new VisibleChannelFilter(1);
  public static final VisibleChannelFilter includeAll = new VisibleChannelFilter(0);
  public final int $kind;

  public VisibleChannelFilter(int i) {
    super(1);
    this.$kind = i;
  }

  @Override // kotlin.jvm.functions.Function1
  public final Boolean invoke(Object obj) {
    int i = this.$kind;
    boolean z = true;
    if (i == 0) {
      Intrinsics.checkNotNullParameter(obj, "it");
      // A BroadcastItem gives true for kind 0 but false for kind 1, while a VodItem gives true for
      // both.
      if (!(obj instanceof BroadcastItem) && !(obj instanceof VodItem)) {
        z = false;
      }
      return z;
    } else if (i == 1) {
      Intrinsics.checkNotNullParameter(obj, "it");
      if (!(obj instanceof VodItem)) {
        z = false;
      }
      return z;
    } else {
      throw null;
    }
  }
}
