/*
 * Backs the two lazy flags in ProviderMenus. DEVICE_CHECK tells whether the system UI mode is
 * television, and OVERRIDE_CHECK tells whether the TV layout should be used.
 */
package app.text.index;

import android.app.UiModeManager;

import app.MainApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TelevisionCheck extends Lambda<Boolean> implements Function0<Boolean> {
    public static final TelevisionCheck DEVICE_CHECK = new TelevisionCheck(0);
    public static final TelevisionCheck OVERRIDE_CHECK = new TelevisionCheck(1);
    public final int kind;

    public TelevisionCheck(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Boolean invoke() {
        int i = this.kind;
        boolean z = false;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            // True on a TV device, or on any device while touchLayoutEnabled is false. Because
            // tvLayout is lazy, this runs once, and later changes to the flag are not seen through
            // it.
            if (ProviderMenus.INSTANCE.isTelevision() || !ProviderMenus.touchLayoutEnabled) {
                z = true;
            }
            return z;
        }
        Object systemService = MainApplication.context().getSystemService("uimode");
        UiModeManager uiModeManager = (UiModeManager) (systemService instanceof UiModeManager ? systemService : null);
        // 4 is the television UI mode type
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == 4) {
            z = true;
        }
        return z;
    }
}
