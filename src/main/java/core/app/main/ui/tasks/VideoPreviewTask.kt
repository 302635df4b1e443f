package core.app.main.ui.tasks

import app.channel.list.AppServices
import app.data.ChannelRepository
import app.iptv.core.model.Channel
import app.player.exo.ExoPlayerFactory
import app.player.exo.MediaSources
import app.settings.SettingKey
import app.tv.feed.model.ChannelInfo
import core.app.main.provider.player.preview.PreviewSession
import studio.daldefen.ottnavigatos.ui.views.ShowDescriptionView

/**
 * The description panel's channel preview. After the ShowVideoPreviewFor seconds on the same item
 * (-1 never) the channel's stream plays muted in the panel's preview surface, which shows at the
 * first drawn frame. A newer item stops it at once, and so do resetPreview and the panel's detach;
 * a preview of the same channel goes on through the browser's refresh of the item. A locked
 * channel, which the player opens only after its code, gets none.
 */
class VideoPreviewTask(private val view: ShowDescriptionView, private val channel: Channel, show: ChannelInfo?, ageRating: Int) : Runnable {
    /** The panel's request at the bind: a newer load or a reset moves it on. */
    private val request = view.previewRequest

    override fun run() {
        if (view.preview?.channel == channel) {
            return
        }
        view.replacePreview(null)
        val seconds = SettingKey.ShowVideoPreviewFor.intValue()
        if (seconds < 0 || channel.isLocked()) {
            return
        }
        AppServices.schedule(seconds * 1000L) {
            if (view.previewRequest == request) {
                // The provider may ask its server for the stream's address.
                AppServices.runAsync(0) {
                    val url = ChannelRepository.resolveProvider(channel)?.getStreamUrl(channel)
                    if (url != null) AppServices.schedule(0L) { play(url) }
                }
            }
        }
    }

    private fun play(url: String) {
        val surface = view.video_preview
        if (view.previewRequest != request || surface == null) {
            return
        }
        val player = ExoPlayerFactory.INSTANCE.create(view.context, channel).player
        val session = PreviewSession(channel, player, surface)
        player.volume = 0f
        player.setVideoSurfaceView(surface)
        player.addListener(session)
        player.setMediaSource(MediaSources.buildSource(MediaSources.INSTANCE, view.context, url, 0, channel, null, null, null, 112))
        player.prepare()
        player.playWhenReady = true
        view.replacePreview(session)
    }
}
