package tv.core.app.video

import android.view.View
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener

/** Shows the cast button while cast devices are around; leaves the shared cast context with its button's window. */
class CastButtonUpdater(val button: MediaRouteButton) : CastStateListener {
    init {
        button.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                CastContext.getSharedInstance(v.context).removeCastStateListener(this@CastButtonUpdater)
            }
        })
    }

    override fun onCastStateChanged(state: Int) {
        button.visibility = if (state == CastState.NO_DEVICES_AVAILABLE) View.GONE else View.VISIBLE
    }
}
