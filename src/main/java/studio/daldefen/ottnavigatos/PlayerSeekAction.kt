/*
 * Moves archive playback across a show boundary when seekTo goes before the start or past the end
 * of the current show, finding the neighbouring programme in the EPG store and playing it through
 * PlayerActivity.play.
 */
package studio.daldefen.ottnavigatos

import tv.core.app.domain.Show
import app.channel.list.AppServices
import app.tv.core.model.BroadcastItem

/**
 * Operation 0 goes to the previous show and 1 to the next; any other value does nothing.
 */
class PlayerSeekAction(
        val operation: Int,
        val activity: PlayerActivity,
        val show: Show
) : (() -> Unit) {
    override fun invoke() {
        when (operation) {
            0 -> {
                // jump into the previous show, one minute before its end
                val previous = AppServices.epgStore.programAt(activity.state.channel, show.getStartMs() - 2000, false)
                if (previous != null) {
                    val eps = Show(previous)
                    // Example: a 30-minute previous show starts at (1800 − 60) × 1000 = 1740000
                    // ms.
                    activity.play(kind = 1, archiveEpisode = eps, requestedChannel = activity.state.channel, archiveInfo = activity.state.navPath, reason = 1, archiveTime = (eps.lengthSeconds() - 60) * 1000L)
                }
            }
            1 -> {
                // Nothing plays when the store finds no programme.
                val next = AppServices.epgStore.programAt(activity.state.channel, show.getStartMs(), true)
                if (next != null) {
                    activity.play(kind = 1, archiveEpisode = Show(next), requestedChannel = activity.state.channel, archiveInfo = activity.state.navPath, reason = 1)
                }
            }
        }
    }
}
