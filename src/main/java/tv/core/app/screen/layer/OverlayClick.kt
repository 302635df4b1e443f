package tv.core.app.screen.layer

import android.view.View
import studio.daldefen.ottnavigatos.ui.views.PlayerLayerOverlayView

/** A tap on the video shows the hud, or hides it when it is showing. */
class OverlayClick(val overlay: PlayerLayerOverlayView) : View.OnClickListener {
    override fun onClick(v: View) {
        overlay.state.activity.showControls(true)
    }
}
