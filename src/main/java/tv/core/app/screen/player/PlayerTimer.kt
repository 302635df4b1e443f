package tv.core.app.screen.player

import android.view.View
import app.common.ErrorReporter
import app.player.input.PlayerState
import app.settings.SettingKey
import studio.daldefen.ottnavigatos.PlayerActivity

/**
 * The player screen's clock, three times a second: the hud shows for ShowHudFor seconds after
 * the last interaction and is hidden after that, and the hud and the overlay's state line are
 * brought up to date.
 */
class PlayerTimer(val activity: PlayerActivity, val state: PlayerState) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        try {
            refresh(false)
        } catch (e: Exception) {
            ErrorReporter.report(e, null)
        }
        if (!activity.handler.value.paused) activity.handler.value.postDelayed(this, 333L)
    }

    /** force shows the hud whatever the timer says. */
    fun refresh(force: Boolean) {
        val now = System.currentTimeMillis() + ErrorReporter.timeOffset
        val showFor = SettingKey.ShowHudFor.intValue() * 1000L
        val hud = activity.hud
        val visible = force || activity.hudTimer + showFor >= now
        hud.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) hud.refresh(now)
        activity.applyPendingSeek(now)
        activity.overlayLayer.refreshHud(now)
    }
}
