package tv.core.app.screen.layer

import android.app.Activity
import android.media.MediaPlayer
import app.common.ErrorReporter
import app.player.BasePlayer
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import studio.daldefen.ottnavigatos.PlayerActivity

/**
 * The player of the second (picture-in-picture) window, drawing on the surface that the PiP layer
 * gives it. It starts muted, so the sound stays with the main player until the two are swapped.
 * Legacy plays through the system MediaPlayer, Standard through ExoPlayer.
 */
sealed class PipPlayer(activity: Activity) : BasePlayer(
        (activity as PlayerActivity).state, activity.pipLayer, null) {

    class Legacy(activity: Activity) : PipPlayer(activity) {
        private var player: MediaPlayer? = null
        private var prepared = false
        private var muted = true

        override fun initialize() {
            if (player == null) player = MediaPlayer()
        }

        override fun release() {
            player?.release()
            player = null
            prepared = false
        }

        override fun loadStream(streamUrl: String): Boolean {
            val mp = player ?: return false
            try {
                prepared = false
                mp.reset()
                mp.setDataSource(streamUrl)
                surfaceView?.let { mp.setDisplay(it.holder) }
                applyMute()
                mp.setOnPreparedListener {
                    prepared = true
                    if (pausedAt == null) it.start()
                }
                mp.prepareAsync()
            } catch (e: Exception) {
                ErrorReporter.report(e, null)
                return false
            }
            return true
        }

        override fun isPrepared(): Boolean = player != null

        override fun getState(): Status = when {
            player == null -> Status.Idle
            !prepared -> Status.Buffering
            else -> Status.Ready
        }

        override fun getPosition(): Long = if (prepared) player?.currentPosition?.toLong() ?: 0L else 0L

        override fun setPaused(pause: Boolean) {
            super.setPaused(pause)
            val mp = player ?: return
            if (!prepared) return
            if (pause) mp.pause() else mp.start()
        }

        override fun stopPlayback() {
            if (prepared) player?.stop()
            prepared = false
        }

        override fun toggleMute() {
            muted = !muted
            applyMute()
        }

        private fun applyMute() {
            val volume = if (muted) 0f else 1f
            player?.setVolume(volume, volume)
        }
    }

    class Standard(activity: Activity) : PipPlayer(activity) {
        private var player: ExoPlayer? = null

        override fun initialize() {
            if (player != null) return
            player = ExoPlayer.Builder(state.activity).build().also { it.volume = 0f }
        }

        override fun release() {
            player?.release()
            player = null
        }

        override fun loadStream(streamUrl: String): Boolean {
            val exo = player ?: return false
            exo.setVideoSurfaceView(surfaceView)
            exo.setMediaItem(MediaItem.fromUri(streamUrl))
            exo.prepare()
            exo.playWhenReady = pausedAt == null
            return true
        }

        override fun isPrepared(): Boolean = player != null

        override fun getState(): Status = when (player?.playbackState) {
            Player.STATE_BUFFERING -> Status.Buffering
            Player.STATE_READY -> Status.Ready
            Player.STATE_ENDED -> Status.Ended
            else -> Status.Idle
        }

        override fun getPosition(): Long = player?.currentPosition ?: 0L

        override fun setPaused(pause: Boolean) {
            super.setPaused(pause)
            player?.playWhenReady = !pause
        }

        override fun stopPlayback() {
            player?.stop()
        }

        override fun toggleMute() {
            val exo = player ?: return
            exo.volume = if (exo.volume <= 0f) 1f else 0f
        }
    }
}
