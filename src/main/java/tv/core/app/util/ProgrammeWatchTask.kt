package tv.core.app.util

import app.MainApplication
import app.player.input.PlayerState
import app.tv.feed.model.ChannelInfo
import app.tv.main.util.Logger

/** Notes, half a second after a new session starts, which programme is being watched, if it still plays. */
class ProgrammeWatchTask(val programme: ChannelInfo, val state: PlayerState) : Runnable {
    override fun run() {
        if (state.activity.isFinishing || state.currentProgramme() != programme) return
        Logger.logEvent(programme.title ?: "", "watch")
    }
}
