/*
 * Supplies a fixed Boolean as a no-argument function. The shared falseSupplier instance (kind 0)
 * returns FALSE and trueSupplier (kind 1) returns TRUE; any other kind makes invoke throw a
 * NullPointerException.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BooleanConstant extends Lambda<Boolean> implements Function0<Boolean> {
  public static final BooleanConstant falseSupplier = new BooleanConstant(0);
  public static final BooleanConstant trueSupplier = new BooleanConstant(1);
  public final int $kind;

  public BooleanConstant(int i) {
    super(0);
    this.$kind = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Boolean invoke() {
    int i = this.$kind;
    if (i == 0) {
      return Boolean.FALSE;
    } else if (i == 1) {
      return Boolean.TRUE;
    } else {
      throw null;
    }
  }
}
