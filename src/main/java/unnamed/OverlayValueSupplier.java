/*
 * Returns one screen dimension as an Integer for the PlayerLayerOverlayView in overlay: kind 0
 * gives the height and kind 1 the width. Both read screenSize from the overlay's state, resolve it
 * through ProviderMenus.getScreenSize, and convert the chosen field from Number to int.
 */
package unnamed;

import app.text.index.ProviderMenus;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.ui.views.PlayerLayerOverlayView;

public final class OverlayValueSupplier extends Lambda<Integer> implements Function0<Integer> {
  public final Object overlay;
  public final int overlay$;

  public OverlayValueSupplier(int i, Object obj) {
    super(0);
    this.overlay$ = i;
    this.overlay = obj;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Integer invoke() {
    int i = this.overlay$;
    if (i == 0) {
      // intValue narrows whatever Number type the field holds; it is evaluated at each call, so it
      // follows the overlay's current state.
      return Integer.valueOf(((Number) ProviderMenus.INSTANCE.getScreenSize(PlayerLayerOverlayView.getState((PlayerLayerOverlayView) this.overlay).screenSize).height).intValue());
    } else if (i == 1) {
      return Integer.valueOf(((Number) ProviderMenus.INSTANCE.getScreenSize(PlayerLayerOverlayView.getState((PlayerLayerOverlayView) this.overlay).screenSize).width).intValue());
    } else {
      throw null;
    }
  }
}
