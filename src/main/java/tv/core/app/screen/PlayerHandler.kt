package tv.core.app.screen

import android.os.Handler
import android.os.Looper
import studio.daldefen.ottnavigatos.PlayerActivity

/**
 * The player screen's timer handler. While paused (the screen in the background) the repeating
 * player timer stops; resuming starts it again.
 */
class PlayerHandler(val activity: PlayerActivity) : Handler(Looper.getMainLooper()) {
    var paused = false
        private set

    fun setPaused(paused: Boolean) {
        val wasPaused = this.paused
        this.paused = paused
        if (paused) {
            removeCallbacks(activity.timer)
        } else if (wasPaused) {
            removeCallbacks(activity.timer)
            post(activity.timer)
        }
    }
}
