package app.channel.list

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.tv.TvContract
import android.media.tv.TvContract.PreviewPrograms
import android.os.Build
import app.MainApplication
import app.common.ErrorReporter
import app.data.ChannelRepository
import app.iptv.core.model.Channel
import app.settings.SettingKey
import app.settings.SettingTitle
import app.text.index.ProviderMenus
import app.tv.core.model.BroadcastItem
import app.tv.main.services.ChannelSyncHelper
import java.util.concurrent.atomic.AtomicBoolean
import runtime.RuntimeFlags
import studio.daldefen.ottnavigatos.MainActivity
import studio.daldefen.ottnavigatos.PlayerActivity
import tv.core.app.screen.player.RecentArchive

/**
 * The Android TV rows (settings → Android TV) on the television's home screen, where that section
 * shows: each row that is on puts its programmes into a preview channel of the system's TV provider,
 * a channel a row with Split on, else one channel for all. Continue watching (TV shows) holds the
 * archive shows left unfinished, each at its position; Continue watching (TV channels) the recent
 * channels; Favourites the favourite channels; Media library the media library's favourites. With
 * Preview on (premium), a programme carries its stream as the preview video. A programme opens the
 * main screen on its item (open). Published after the channel sync and, a moment later, when a list
 * or a row changes; a row switched off loses its channel.
 */
class HomeChannels(private val context: Context) {
    private val pending = AtomicBoolean()

    /** Publishes again when an Android TV row is switched; held here, as the preferences hold it weakly. */
    private val rowSwitched = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key != null && key.startsWith("ATvHome")) changed()
    }

    init {
        SettingKey.preferences.registerOnSharedPreferenceChangeListener(rowSwitched)
    }

    /** Publishes once, half a second after the first of a run of changes. */
    fun changed() {
        if (pending.compareAndSet(false, true)) AppServices.runAsync(500) { pending.set(false); publish() }
    }

    /** Brings the home channels in line with the rows and their lists (off the main thread). */
    @Synchronized
    fun publish() {
        // Where the settings' Android TV section shows (SettingVisibility 32).
        if (Build.VERSION.SDK_INT < 26 || !RuntimeFlags.boxPiPSupported || !ProviderMenus.instance.isTelevision()) return
        try {
            val resolver = context.contentResolver
            val rows = ROWS.filter { it.isEnabled }
            val channels = if (SettingKey.ATvHomeSplit.isEnabled) rows.associate { it.key to listOf(it) }
                else if (rows.isEmpty()) emptyMap() else mapOf("all" to rows)
            // This app's home channels, by their key (a row's setting, or "all").
            val published = HashMap<String, Long>()
            resolver.query(TvContract.Channels.CONTENT_URI, arrayOf(TvContract.Channels._ID, TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID),
                    null, null, null)?.use { while (it.moveToNext()) published[it.getString(1)] = it.getLong(0) }
            for ((key, id) in published) if (key !in channels) resolver.delete(TvContract.buildChannelUri(id), null, null)
            for ((key, channelRows) in channels) {
                val id = published[key] ?: newChannel(key, if (key == "all") MainApplication.app.appName else title(channelRows[0]))
                resolver.delete(TvContract.buildPreviewProgramsUriForChannel(id), null, null)
                for (row in channelRows) for (programme in programmes(row)) {
                    programme.put(PreviewPrograms.COLUMN_CHANNEL_ID, id)
                    resolver.insert(PreviewPrograms.CONTENT_URI, programme)
                }
            }
        } catch (e: Exception) {
            // A device without the home screen's TV provider.
            ErrorReporter.report(e, "home channels")
        }
    }

    private fun newChannel(key: String, name: String): Long {
        val values = ContentValues()
        values.put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW)
        values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, name)
        values.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, key)
        values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, Intent(context, MainActivity::class.java).toUri(Intent.URI_INTENT_SCHEME))
        val id = context.contentResolver.insert(TvContract.Channels.CONTENT_URI, values)!!.lastPathSegment!!.toLong()
        TvContract.requestChannelBrowsable(context, id)
        return id
    }

    private fun title(row: SettingKey): String = when (row) {
        SettingKey.ATvHomeRecentShows -> SettingTitle.atvHomeRecentShows
        SettingKey.ATvHomeRecentChannels -> SettingTitle.atvHomeRecentChannels
        SettingKey.ATvHomeFavorites -> SettingTitle.atvHomeFavorites
        else -> SettingTitle.atvHomeMediaLibrary
    }.invoke(null)

    /** The row's programmes, each with the intent that opens it. */
    private fun programmes(row: SettingKey): List<ContentValues> {
        val store = AppServices.channelStore
        val preview = SettingKey.ATvHomePreview.isEnabled && MainApplication.license().isPremium()
        return when (row) {
            SettingKey.ATvHomeRecentShows -> RecentArchive.entries.sortedByDescending { it.time }.mapNotNull { entry ->
                val show = entry.programme
                val channel = store.findChannel(show.channelId) ?: return@mapNotNull null
                val intent = link(channel).putExtra("mode", 1).putExtra("show_start", show.start).putExtra("offset", entry.position)
                val stream = if (preview) ChannelRepository.resolveProvider(channel)
                        ?.getArchiveUrl(channel, BroadcastItem(show), (entry.position / 1000).toInt()) else null
                programme(PreviewPrograms.TYPE_TV_EPISODE, show.fullTitle(), show.iconUrl ?: channel.logo, intent, stream).apply {
                    put(PreviewPrograms.COLUMN_DURATION_MILLIS, show.duration)
                    put(PreviewPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, entry.position)
                }
            }
            SettingKey.ATvHomeRecentChannels, SettingKey.ATvHomeFavorites -> {
                val channels = if (row == SettingKey.ATvHomeRecentChannels) store.channelsOf(store.recentsCategory(), false, false)
                    else store.channelsOf(store.favoritesCategory(), false, false).filter { AppServices.statuses.isFavorite(it) }
                channels.map { channel ->
                    val stream = if (preview) ChannelRepository.resolveProvider(channel)?.getStreamUrl(channel) else null
                    programme(PreviewPrograms.TYPE_CHANNEL, channel.name, channel.logo, link(channel), stream)
                }
            }
            // The items that play (a series has no address of its own).
            else -> synchronized(AppServices.vodLoader.favorites) { AppServices.vodLoader.favorites.children.filter { it.url != null } }.map { item ->
                val stream = if (preview) ChannelRepository.providerFor(item)?.getVodUrl(item, false) ?: item.url else null
                val intent = Intent(context, MainActivity::class.java).putExtra(VOD, item.url)
                programme(PreviewPrograms.TYPE_MOVIE, item.info.fullTitle(), item.info.iconUrl, intent, stream)
            }
        }
    }

    private fun link(channel: Channel): Intent = Intent(context, MainActivity::class.java).putExtra("channel", channel.id)

    private fun programme(type: Int, title: String?, poster: String?, intent: Intent, previewUrl: String?): ContentValues {
        val values = ContentValues()
        values.put(PreviewPrograms.COLUMN_TYPE, type)
        values.put(PreviewPrograms.COLUMN_TITLE, title)
        values.put(PreviewPrograms.COLUMN_POSTER_ART_URI, poster)
        values.put(PreviewPrograms.COLUMN_INTENT_URI, intent.toUri(Intent.URI_INTENT_SCHEME))
        if (previewUrl != null) values.put(PreviewPrograms.COLUMN_PREVIEW_VIDEO_URI, previewUrl)
        return values
    }

    companion object {
        /** The rows in the order their programmes come in one channel. */
        private val ROWS = listOf(SettingKey.ATvHomeRecentShows, SettingKey.ATvHomeRecentChannels, SettingKey.ATvHomeFavorites, SettingKey.ATvHomeML)

        /** The extra of a media library programme: the item's address among the favourites. */
        private const val VOD = "vod"

        /**
         * Opens what a home screen programme names, once the start's load has it: its channel live or,
         * with mode 1, its archive show at the offset, in the player; a media library item in the VOD
         * player where it was left. Returns whether the intent named something.
         */
        @JvmStatic
        fun open(activity: Activity, intent: Intent): Boolean {
            val channelId = intent.getStringExtra("channel")
            val url = intent.getStringExtra(VOD)
            if (channelId == null && url == null) return false
            AppServices.runAsync(0) {
                if (url != null) {
                    val item = synchronized(AppServices.vodLoader.favorites) { AppServices.vodLoader.favorites.children.firstOrNull { it.url == url } }
                    if (item != null) AppServices.schedule(0L) { AppServices.vodLoader.startVod(activity, item, true, false) }
                } else if (ChannelSyncHelper.INSTANCE.awaitChannel(channelId) != null) {
                    AppServices.schedule(0L) { activity.startActivity(Intent(activity, PlayerActivity::class.java).putExtras(intent)) }
                }
            }
            return true
        }
    }
}
