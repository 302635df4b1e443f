package core.app.main.provider.player.preview

import android.view.SurfaceView
import app.iptv.core.model.Channel
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * A channel preview that plays in a description panel: the channel and its muted player, whose
 * first drawn frame shows the panel's preview surface.
 */
class PreviewSession(val channel: Channel, val player: SimpleExoPlayer, private val surface: SurfaceView) : Player.Listener {
    override fun onRenderedFirstFrame() {
        surface.alpha = 1f
    }
}
