package tv.core.app.screen.layer

import android.media.AudioManager
import studio.daldefen.ottnavigatos.ui.views.PlayerLayerOverlayView

/** Sets the volume bar to the system music volume. */
class VolumeSync(val overlay: PlayerLayerOverlayView) : Runnable {
    override fun run() {
        overlay.volumeBar.progress = overlay.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }
}
