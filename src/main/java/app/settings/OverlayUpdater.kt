/*
 * Applies HUD setting changes to the live player screen. It can refresh menu item visibility, copy
 * the archive marker flag onto the overlay, or position and show or hide the clock overlay.
 * Branches 1 and 2 act only when the context's activity is a PlayerActivity and do nothing
 * otherwise.
 */
package app.settings

import android.view.View
import android.widget.FrameLayout
import studio.daldefen.ottnavigatos.PlayerActivity

class OverlayUpdater(private val index: Int) : Function1<SettingsContext, Unit> {
    companion object {
        val REFRESH_HUD = OverlayUpdater(0)
        val ARCHIVE_MARKER = OverlayUpdater(1)
        val CLOCK_GRAVITY = OverlayUpdater(2)
    }

    override fun invoke(holder: SettingsContext) {
        when (index) {
            0 -> MenuItemVisibility.show(holder, null, null)
            // The as? cast and ?. turn this into a no-op outside PlayerActivity or when no
            // overlayLayer is present.
            1 -> (holder.activity as? PlayerActivity)?.overlayLayer?.let { it.showArchiveMarker = SettingKey.HudArchiveMarker.isEnabled }
            2 -> if (holder.activity is PlayerActivity) {
                // Uses the stored clock choice, or the key's default when it is unset, and takes
                // the first element of its clockLayouts entry. An unknown choice yields 0, which
                // hides the clock.
                val gravity = SettingKey.clockLayouts[SettingKey.ShowClockInPlayer.value ?: SettingKey.ShowClockInPlayer.defaultValue]?.first ?: 0
                val clockView = (holder.activity as PlayerActivity).overlayLayer.current_time_overlay
                if (gravity == 0) {
                    clockView.visibility = View.GONE
                } else {
                    val params = clockView.layoutParams as FrameLayout.LayoutParams
                    // Choices 1 to 6 each set one fixed gravity value. Any other nonzero choice
                    // keeps the current gravity but still shows the clock.
                    when (gravity) {
                        1 -> params.gravity = 53
                        2 -> params.gravity = 85
                        3 -> params.gravity = 83
                        4 -> params.gravity = 51
                        5 -> params.gravity = 49
                        6 -> params.gravity = 81
                    }
                    // Reassigning layoutParams makes the view relayout with the new gravity;
                    // changing params in place would not request that.
                    clockView.layoutParams = params
                    clockView.visibility = View.VISIBLE
                }
            }
            else -> throw NullPointerException()
        }
    }
}
