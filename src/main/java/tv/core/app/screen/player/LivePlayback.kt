package tv.core.app.screen.player

import app.iptv.core.model.Channel
import studio.daldefen.ottnavigatos.PlayerActivity
import tv.core.app.domain.Show
import tv.core.app.screen.NavPath

/** Goes on with the play request as asked, live, when the recent archive show is not taken up. */
class LivePlayback(
        val activity: PlayerActivity,
        val kind: Int,
        val show: Show?,
        val channel: Channel,
        val navPath: NavPath?,
        val reason: Int,
        val ignoreArchiveRules: Boolean
) : Runnable {
    override fun run() {
        activity.play(kind, show, channel, navPath, reason, 0L, ignoreArchiveRules)
    }
}
