package tv.core.app.screen.player

import app.iptv.core.model.Channel
import studio.daldefen.ottnavigatos.PlayerActivity
import tv.core.app.domain.Show
import tv.core.app.screen.NavPath

/** Continues the recently watched archive show at the position reached. */
class ArchivePlayback(
        val activity: PlayerActivity,
        val channel: Channel,
        val record: RecentArchive.Entry,
        val navPath: NavPath?
) : Runnable {
    override fun run() {
        activity.play(1, Show(record.programme), channel, navPath, 0, record.position)
    }
}
