/*
 * Sets the play state of the VodPlayActivity held in activity to a fixed code chosen by kind: kind
 * 0 passes 2, kind 1 passes 1, and kind 2 passes 3. Any other kind throws.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.VodPlayActivity;

public final class VodPlayStateSetter extends Lambda<Unit> implements Function0<Unit> {
  public final Object activity;
  public final int kind;

  public VodPlayStateSetter(int i, Object obj) {
    super(0);
    this.kind = i;
    this.activity = obj;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Unit invoke() {
    Unit unit;
    int i = this.kind;
    if (i == 0) {
      // Kind and state code are not the same number here, so kind 0 sets state 2, not 0.
      VodPlayActivity.setPlayState((VodPlayActivity) this.activity, 2);
      unit = Unit.INSTANCE;
    } else if (i == 1) {
      VodPlayActivity.setPlayState((VodPlayActivity) this.activity, 1);
      unit = Unit.INSTANCE;
    } else if (i == 2) {
      VodPlayActivity.setPlayState((VodPlayActivity) this.activity, 3);
      unit = Unit.INSTANCE;
    } else {
      throw null;
    }
    return unit;
  }
}
