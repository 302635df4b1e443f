package tv.core.app.screen.layer

import android.view.View
import app.iptv.core.model.Channel
import studio.daldefen.ottnavigatos.ui.views.ChannelInfoQuickSwitchView

/** The quick switch's delayed step: plays the channel chosen in the strip and hides the strip. */
class SwitchToChannel(val view: ChannelInfoQuickSwitchView, val channel: Channel) : Runnable {
    override fun run() {
        view.pendingSwitch = null
        view.selectedIndex = -1
        view.visibility = View.GONE
        val state = view.state
        state.activity.play(0, null, channel, state.navPath)
    }
}
