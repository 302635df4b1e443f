package tv.core.app.screen.player

import studio.daldefen.ottnavigatos.PlayerActivity

/** Once a minute: the current and next programme are looked up again for the hud. */
class MinuteTask(val activity: PlayerActivity) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        activity.state.refreshBroadcast()
        activity.handler.value.postDelayed(this, 60000L)
    }
}
