package app.channel.list

import android.app.Activity
import android.content.Intent
import app.channel.model.ChannelType
import app.epg.parse.vod.VodItem
import studio.daldefen.ottnavigatos.VodPlayActivity

/** The user's VOD library: the folders loaded from the providers, the favourites, and playing an item. */
class VodLoader {
    @JvmField val rootLibrary = VodItem(null, ChannelType.Group)
    private val favorites = VodItem(null, ChannelType.Group)

    fun setFavorite(item: VodItem, favorite: Boolean) {
        synchronized(favorites) {
            favorites.children.remove(item)
            if (favorite) favorites.children.add(item)
        }
    }

    /** Opens the player on the item, playing at once when autoPlay is set, from the start or where it was left. */
    fun startVod(activity: Activity, item: VodItem, autoPlay: Boolean, fromStart: Boolean) {
        VodPlayActivity.pending = item
        val intent = Intent(activity, VodPlayActivity::class.java)
            .putExtra(VodPlayActivity.AUTO_PLAY, autoPlay).putExtra(VodPlayActivity.FROM_START, fromStart)
        activity.startActivityForResult(intent, VodPlayActivity.REQUEST_CODE)
    }
}
