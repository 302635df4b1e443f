package app.vod

import app.channel.list.LoadStatus
import app.data.ChannelRepository
import app.epg.parse.vod.VodCatalogLoader
import app.epg.parse.vod.VodItem
import app.text.index.UrlBuilder

/** Loads the VOD list a provider publishes beside its channels (a VOD playlist at the given address). */
class VodListLoader(private val config: ChannelRepository.Provider) {
    fun load(address: UrlBuilder): List<VodItem> = VodCatalogLoader(address.toString()).load(LoadStatus())
}
