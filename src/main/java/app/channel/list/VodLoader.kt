package app.channel.list

import android.app.Activity
import android.content.Intent
import app.MainApplication
import app.channel.model.ChannelType
import app.common.ErrorReporter
import app.data.ChannelRepository
import app.epg.parse.vod.VodItem
import app.settings.SettingKey
import com.google.gson.Gson
import java.io.File
import studio.daldefen.ottnavigatos.R
import studio.daldefen.ottnavigatos.VodPlayActivity
import studio.daldefen.ottnavigatos.database.`FileStorage$VodSuggest$Data` as Suggestion

/**
 * The user's VOD library: the folders loaded from the providers, the favourites, the items left
 * unfinished (Continue watching), and playing an item.
 */
class VodLoader {
    @JvmField val rootLibrary = VodItem(null, ChannelType.Group)
    @JvmField val favorites = VodItem(null, ChannelType.Group).apply { setTitle(MainApplication.app.getString(R.string.category_by_favorite)) }
    /** The items left unfinished, the last one first, made from their records. */
    @JvmField val suggestions = VodItem(null, ChannelType.Group).apply { setTitle(MainApplication.app.getString(R.string.cat_vr_continue)) }
    /** The records of those items (marker: where each was left, in milliseconds), kept across starts in their file. */
    private val records = ArrayList<Suggestion>()
    private val suggestFile = File(MainApplication.app.filesDir, "vod_suggest.json")

    init {
        if (suggestFile.exists()) records += Gson().fromJson(suggestFile.readText(), Array<Suggestion>::class.java)
        showSuggestions()
    }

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
     * The items a folder shows: the library's root lists Continue watching (unless the Suggest
     * setting hides it) and the favourites first, when they hold items, and a deferred folder (a
     * series) loads its items from its provider the first time.
     */
    fun open(folder: VodItem): List<VodItem> {
        if (folder === rootLibrary) return listOfNotNull(suggestions.takeIf { it.children.isNotEmpty() && SettingKey.Suggest.intValue() != -1 },
            favorites.takeIf { it.children.isNotEmpty() }) + synchronized(rootLibrary) { rootLibrary.children.toList() }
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

    /** Where the item at this address was left, in milliseconds; 0 when it has no record. */
    fun position(url: String): Int = synchronized(records) { records.firstOrNull { it.url == url }?.marker?.toIntOrNull() ?: 0 }

    /**
     * The player left the item at this address at that position: left before its end, its record
     * comes first among the suggestions; watched to the end (or not begun), its record is dropped.
     * A video that never got ready (no duration) leaves the record as it was.
     */
    fun leave(item: VodItem, url: String, position: Int, duration: Int) {
        if (duration <= 0) return
        synchronized(records) {
            records.removeAll { it.url == url }
            if (position in 1 until duration) {
                val info = item.info
                records.add(0, Suggestion(item.type.ordinal, ChannelRepository.providerFor(item)?.config?.id ?: 0, info.title ?: "",
                    info.season, info.episode, info.episodeName, url, position.toString()))
            }
            suggestFile.writeText(Gson().toJson(records))
            showSuggestions()
        }
    }

    /** Each record as an item of Continue watching, played through the provider that it names. */
    private fun showSuggestions() {
        val items = records.map { record ->
            VodItem(suggestions, ChannelType.values()[record.type]).apply {
                setTitle(record.name)
                info.season = record.season
                info.episode = record.ep
                info.episodeName = record.name2
                url = record.url
                owner = ChannelRepository.findProvider(record.pid, false)?.instance
            }
        }
        synchronized(suggestions) {
            suggestions.children.clear()
            suggestions.children.addAll(items)
        }
    }
}
