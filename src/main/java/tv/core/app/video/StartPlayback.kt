package tv.core.app.video

import app.channel.list.AppServices
import app.common.ErrorReporter
import app.MainApplication
import studio.daldefen.ottnavigatos.PlayerActivity
import studio.daldefen.ottnavigatos.R
import tv.core.app.StreamStarted
import tv.core.app.screen.player.ActivePlayers

/**
 * Opens the state's stream in the player: the URL is worked out in the background (a provider
 * may ask its server), then the player is set up and loads it on the main thread, and onStarted
 * runs. A stream that can't be had shows an error.
 */
class StartPlayback(val player: VideoPlayer, val onStarted: StreamStarted) : Runnable {
    override fun run() {
        val state = player.playerState
        AppServices.runAsync(0) {
            val url = state.buildUrl(state.startOffset)
            ErrorReporter.mainHandler.value.post {
                val activity = onStarted.activity
                if (activity.isFinishing || activity.videoPlayer !== player) return@post
                if (url == null) {
                    PlayerActivity.showError(activity, MainApplication.app.getString(R.string.error_stream_not_reachable_no_resource), false, 2)
                    return@post
                }
                player.initialize()
                player.loadStream(url)
                ActivePlayers.add(activity)
                onStarted.run()
            }
        }
    }
}
