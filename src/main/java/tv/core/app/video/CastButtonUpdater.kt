package tv.core.app.video

import android.view.View
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener

/** Shows the cast button while cast devices are around. */
class CastButtonUpdater(val button: MediaRouteButton) : CastStateListener {
    override fun onCastStateChanged(state: Int) {
        button.visibility = if (state == CastState.NO_DEVICES_AVAILABLE) View.GONE else View.VISIBLE
    }
}
