package app.tv.core.services

import app.data.ChannelRepository
import app.epg.parse.vod.VodItem

/** Loads the full description of a VOD item again from its provider. */
class VodRefreshTask(private val item: VodItem) : Runnable {
    override fun run() {
        item.details.complete = false
        ChannelRepository.providerFor(item)?.loadVodDetails(item)
        item.details.complete = true
    }
}
