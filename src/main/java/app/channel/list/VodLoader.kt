package app.channel.list

import android.app.Activity
import android.content.Intent
import app.MainApplication
import app.channel.model.ChannelType
import app.common.ErrorReporter
import app.data.ChannelRepository
import app.epg.parse.vod.VodItem
import studio.daldefen.ottnavigatos.R
import studio.daldefen.ottnavigatos.VodPlayActivity

/** The user's VOD library: the folders loaded from the providers, the favourites, and playing an item. */
class VodLoader {
    @JvmField val rootLibrary = VodItem(null, ChannelType.Group)
    @JvmField val favorites = VodItem(null, ChannelType.Group).apply { setTitle(MainApplication.app.getString(R.string.category_by_favorite)) }

    fun setFavorite(item: VodItem, favorite: Boolean) {
        synchronized(favorites) {
            favorites.children.remove(item)
            if (favorite) favorites.children.add(item)
        }
        AppServices.homeChannels.changed()
    }

    /**
     * Loads the active providers' catalogues into rootLibrary (after the channel sync); the media
     * library shows while it holds folders (service flag 128). A folder keeps the provider it came
     * from as its owner.
     */
    fun load() {
        val folders = ArrayList<VodItem>()
        for (provider in ChannelRepository.getProviders(true)) {
            val source = provider.instance ?: continue
            try {
                source.loadVodItems(null, LoadStatus()).forEach { folders += it.apply { owner = owner ?: source } }
            } catch (e: Exception) {
                ErrorReporter.report(e, provider.name)
            }
        }
        synchronized(rootLibrary) {
            rootLibrary.children.clear()
            rootLibrary.children.addAll(folders)
        }
        AppServices.invalidate(128, folders.isNotEmpty())
    }

    /**
     * The items a folder shows: the library's root lists the favourites first (when there are any),
     * and a deferred folder (a series) loads its items from its provider the first time.
     */
    fun open(folder: VodItem): List<VodItem> {
        if (folder === rootLibrary && favorites.children.isNotEmpty()) return listOf(favorites) + rootLibrary.children
        if (folder.type == ChannelType.DeferredGroup && folder.children.isEmpty()) {
            val source = ChannelRepository.providerFor(folder) ?: return folder.children
            source.loadVodItems(folder, LoadStatus()).forEach { folder.children += it.apply { owner = owner ?: source } }
        }
        return folder.children
    }

    /** Opens the player on the item, playing at once when autoPlay is set, from the start or where it was left. */
    fun startVod(activity: Activity, item: VodItem, autoPlay: Boolean, fromStart: Boolean) {
        VodPlayActivity.pending = item
        val intent = Intent(activity, VodPlayActivity::class.java)
            .putExtra(VodPlayActivity.AUTO_PLAY, autoPlay).putExtra(VodPlayActivity.FROM_START, fromStart)
        activity.startActivityForResult(intent, VodPlayActivity.REQUEST_CODE)
    }
}
