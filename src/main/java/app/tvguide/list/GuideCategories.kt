package app.tvguide.list

import app.channel.list.AppServices
import app.channel.list.ChannelStore
import app.tv.core.model.ChannelGroup

/** The category a TV guide opens on when it is given none. */
object GuideCategories {
    /** The first category that the lists show (with archiveOnly, the first with an archive), else all channels. */
    @JvmStatic
    fun defaultCategory(archiveOnly: Boolean): ChannelGroup {
        val store = AppServices.channelStore
        return ChannelStore.listCategories(store, archiveOnly, false, 2).firstOrNull() as ChannelGroup?
            ?: store.allChannelsCategory()
    }
}

/** GuideCategories.defaultCategory under the name TvGuidePresenter calls. */
fun defaultGroup(archiveOnly: Boolean): ChannelGroup = GuideCategories.defaultCategory(archiveOnly)
