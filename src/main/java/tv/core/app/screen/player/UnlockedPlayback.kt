package tv.core.app.screen.player

import app.iptv.core.model.Channel
import studio.daldefen.ottnavigatos.PlayerActivity
import tv.core.app.domain.Show
import tv.core.app.screen.NavPath

/** Runs after the parental code was entered right: the channel stays unlocked and plays. */
class UnlockedPlayback(
        val activity: PlayerActivity,
        val kind: Int,
        val show: Show?,
        val channel: Channel,
        val navPath: NavPath?,
        val reason: Int
) : Runnable {
    override fun run() {
        channel.unlocked = true
        activity.play(kind, show, channel, navPath, reason)
    }
}
