package tv.core.app.screen

import android.app.Activity
import android.widget.FrameLayout
import app.launcher.NightModeOverlay

/**
 * The player's view of the screen brightness that NightModeOverlay keeps: the window brightness
 * last set from the brightness bar, and the alpha of the dimming layer from the brightness menu.
 */
object ScreenBrightness {
    val brightness: Number?
        get() = NightModeOverlay.overlayAlpha

    val dimming: Number?
        get() = NightModeOverlay.brightness

    fun applyDim(activity: Activity, layout: FrameLayout, alpha: Float) {
        NightModeOverlay.INSTANCE.updateDimOverlay(activity, layout, alpha)
    }
}
