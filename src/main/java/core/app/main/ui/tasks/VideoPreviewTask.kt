package core.app.main.ui.tasks

import app.iptv.core.model.Channel
import app.tv.feed.model.ChannelInfo
import studio.daldefen.ottnavigatos.ui.views.ShowDescriptionView

/**
 * Stand-in: starts the channel's video preview in the description panel. The panel's preview player
 * is a private field that only the panel's own code could set, and none of it does, so the panel
 * keeps its hidden preview surface.
 */
class VideoPreviewTask(view: ShowDescriptionView, channel: Channel, show: ChannelInfo?, ageRating: Int) : Runnable {
    override fun run() {
    }
}
