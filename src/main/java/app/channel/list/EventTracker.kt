package app.channel.list

import android.content.Context
import android.content.SharedPreferences
import app.MainApplication

/**
 * The app's own records under numeric keys (saved lists, provider selection "115", recents "119",
 * volume "121", home apps "131", last EPG clean-up "138" …). Every value is kept as text.
 */
class EventTracker {
    private val prefs: SharedPreferences by lazy {
        MainApplication.app.getSharedPreferences("events", Context.MODE_PRIVATE)
    }

    fun getString(key: String, default: String?): String? = prefs.getString(key, default)

    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    fun getInt(key: String, default: Int): Int = getString(key, null)?.toIntOrNull() ?: default

    fun putInt(key: String, value: Int) = putString(key, value.toString())

    fun getLong(key: String, default: Long): Long = getString(key, null)?.toLongOrNull() ?: default

    fun put(key: String, value: Long) = putString(key, value.toString())

    /**
     * The codec the channel is played with: its provider's codec choice ("cdc": -1 auto, 0
     * ExoPlayer, 3 the system's player, 4 an outside app), -1 when none is set.
     */
    fun codecFor(channel: app.iptv.core.model.Channel): Int =
        app.data.ChannelRepository.resolveProvider(channel)?.config?.attrs?.get("cdc")?.toIntOrNull() ?: -1

    /** Ids of the providers chosen for the channel list (key "115", comma separated). */
    fun getSelectedProviderIds(): IntArray =
        getString("115", null).orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }.toIntArray()
}
