package app.epg.parse.vod

import app.channel.list.LoadStatus
import app.data.ChannelRepository
import app.iptv.provider.PlaylistSource

/**
 * Loads a VOD playlist (an M3U of films and episodes) into folders of movies and series, the way
 * a playlist provider reads the VOD entries of its own playlist.
 */
class VodCatalogLoader(private val url: String) {
    fun load(status: LoadStatus): ArrayList<VodItem> {
        val source = PlaylistSource(null, null, null, 1, 0)
        source.applyConfig(ChannelRepository.Provider(ChannelRepository.playlistTypeId(), url).also { it.url = url })
        source.hasVod = true
        return ArrayList(source.loadVodItems(null, status))
    }
}
