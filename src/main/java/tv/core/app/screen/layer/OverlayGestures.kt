package tv.core.app.screen.layer

import android.view.GestureDetector
import android.view.MotionEvent
import studio.daldefen.ottnavigatos.ui.views.PlayerLayerOverlayView

/** Swipes over the video: each runs the action set for its screen zone and direction. */
class OverlayGestures(val overlay: PlayerLayerOverlayView) : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (e1 == null) return false
        return overlay.swipe(e1.x, e1.y, e2.x - e1.x, e2.y - e1.y)
    }
}
