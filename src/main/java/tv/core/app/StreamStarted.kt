package tv.core.app

import android.view.View
import studio.daldefen.ottnavigatos.PlayerActivity
import tv.core.app.domain.Show
import tv.core.app.video.VideoPlayer
import app.iptv.core.model.Channel

/**
 * Runs once the new player has its stream: a position held back for a player that was not ready
 * is applied now, the black-out ends and the hud shows the new channel or show.
 */
class StreamStarted(
        val activity: PlayerActivity,
        val player: VideoPlayer,
        val kind: Int,
        val sessionRestart: Boolean,
        val channel: Channel,
        val show: Show?,
        val archiveTime: Long,
        val archiveTimeActual: Long
) : Runnable {
    override fun run() {
        if (activity.isFinishing) return
        player.started = true
        if (archiveTimeActual > 0L) player.seekTo(archiveTimeActual)
        activity.blackEffectView?.visibility = View.GONE
        // The video shows: the engine hands its player to its media session and turns it active.
        player.onVisibilityChanged(true)
        activity.sessionStarted = sessionRestart
        PlayerActivity.onStreamStarted(activity, sessionRestart)
    }
}
