package tv.core.app.screen.layer

import android.view.View
import studio.daldefen.ottnavigatos.ui.views.ChannelInfoQuickSwitchView
import java.lang.ref.WeakReference

/** Hides the quick switch strip, if its view still exists. */
class HideQuickSwitch(
        val viewRef: WeakReference<ChannelInfoQuickSwitchView>,
        @Suppress("UNUSED_PARAMETER") unused: Any?,
        @Suppress("UNUSED_PARAMETER") view: ChannelInfoQuickSwitchView
) : Runnable {
    override fun run() {
        viewRef.get()?.visibility = View.GONE
    }
}
