package tv.core.app.screen.player

import app.player.input.PlayerState
import tv.core.app.video.StreamLog

/**
 * Starts the current stream again where it was, for example when buffering is stuck. The player
 * is kept when it can take the stream again, unless force asks for a new one.
 */
class StreamRestarter(val state: PlayerState) {
    fun restart(reason: String, force: Boolean) {
        val activity = state.activity
        StreamLog.write("restart", reason)
        val position = if (state.mode == 1) state.startOffset + activity.videoPlayer.position() else 0L
        activity.play(state.mode, state.show, state.channel, state.navPath, state.reason, position, !force)
    }
}
