package tv.core.app.screen.player

import app.common.ErrorReporter
import app.settings.SettingKey
import studio.daldefen.ottnavigatos.PlayerActivity

/**
 * Once a minute: the current and next programme are looked up again for the hud, and the sleep
 * timer (IdleStopPlayAfter, minutes) ends live playback after that long without a key or touch.
 */
class MinuteTask(val activity: PlayerActivity) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        val idleMinutes = SettingKey.IdleStopPlayAfter.intValue()
        if (idleMinutes > 0 && activity.state.mode == 0 &&
                activity.lastTouchTime + idleMinutes * 60000L < System.currentTimeMillis() + ErrorReporter.timeOffset) {
            activity.finish()
            return
        }
        activity.state.refreshBroadcast()
        activity.handler.value.postDelayed(this, 60000L)
    }
}
