package app.iptv.core.provider

import android.net.Uri
import app.channel.list.LoadStatus
import app.channel.model.GroupClassifier
import app.core.tv.parse.url.UrlContext
import app.data.ChannelRepository
import app.epg.ChannelSyncState
import app.epg.EpgSource
import app.epg.parse.M3uParser
import app.epg.parse.vod.VodItem
import app.iptv.core.model.Channel
import app.tv.core.model.BroadcastItem
import app.tv.core.model.ChannelGroup
import org.xmlpull.v1.XmlPullParserException
import java.util.Calendar

/**
 * Base of every provider: loads a provider's channels, programmes and VOD items and builds their
 * stream addresses. The members are open; the defaults suit a plain list of direct stream URLs.
 */
abstract class ProviderBase {
    /** The provider entry of the registry this object serves. */
    lateinit var config: ChannelRepository.Provider

    /** The config, as the subclasses ask for it. */
    fun getSettings(): ChannelRepository.Provider = config

    fun getCredentials(): ChannelRepository.Provider = config

    fun source(): ChannelRepository.Provider = config

    /** Task that reloads the channel list periodically, once a provider scheduled one. */
    @JvmField var reloadTask: Function0<*>? = null

    /** Account state shown with the provider; every value is optional. */
    data class AccountStatus(
        val isTrial: Boolean = false,
        /** Paid or available until, in seconds. */
        val available: Int? = null,
        val blocked: String? = null,
        val blockReason: String? = null,
        val id: String? = null
    )

    open fun applyConfig(config: ChannelRepository.Provider) {
        this.config = config
    }

    @Throws(XmlPullParserException::class)
    open fun loadChannels(): List<Channel> = emptyList()

    open fun getStreamUrl(channel: Channel): String? = channel.url

    /** Address of a past broadcast, offset seconds after its start; null without catch-up. */
    open fun getArchiveUrl(channel: Channel, show: BroadcastItem, offset: Int): String? = null

    /** XMLTV guide addresses the provider publishes; the one the user set ("epg") is added by the guide loader. */
    open fun getEpgUrls(state: ChannelSyncState): List<String> = emptyList()

    /** Loads programmes of the channels from the provider's own guide and hands them to the listener. */
    open fun loadProgrammes(channels: Collection<Channel>, state: ChannelSyncState, listener: EpgSource.EpgListener) {
    }

    /** The provider has its own guide: its class implements loadProgrammes. */
    open fun hasEpg(): Boolean =
        javaClass.getMethod("loadProgrammes", Collection::class.java, ChannelSyncState::class.java, EpgSource.EpgListener::class.java)
            .declaringClass != ProviderBase::class.java

    open fun supportsProgrammes(): Boolean = hasEpg()

    open val isCatchupEnabled: Boolean get() = false

    open fun supportsTimeshift(): Boolean = isCatchupEnabled

    open val canRecord: Boolean get() = isCatchupEnabled

    /** Catch-up depth in hours: the days the user set ("a:d"). */
    open val catchupWindow: Double get() = (config.attrs["a:d"]?.toDoubleOrNull() ?: 0.0) * 24

    /** Null when no URL is configured. A URL without "://" is treated as plain HTTP. */
    open fun getUri(): Uri? = config.url?.let { Uri.parse(if (it.contains("://")) it else "http://$it") }

    open val isConfigured: Boolean get() = getUri() != null

    open fun hasPlaylist(): Boolean = true

    open fun isPlaylistBased(): Boolean = true

    open fun isCacheable(): Boolean = true

    open fun isSeekable(): Boolean = true

    open val supportsGroups: Boolean get() = true

    open fun getPriority(): Int = 0

    open fun getProviderType(): Int = 0

    /** Streams the account may play at once: the user's setting ("cnn"), else one. */
    open fun getMaxConnections(): Int = config.attrs["cnn"]?.toIntOrNull() ?: 1

    open fun getMaxThreads(): Int = 1

    open fun loadVodItems(parent: VodItem?, status: LoadStatus): List<VodItem> = emptyList()

    open fun loadVodDetails(vod: VodItem) {
    }

    /** loadVodDetails under the description panel's name. */
    fun loadDetails(vod: VodItem) = loadVodDetails(vod)

    open fun getVodUrl(vod: VodItem, forceTrial: Boolean): String? = vod.url

    open val account: AccountStatus get() = AccountStatus()

    open val lastError: String? get() = null

    open val hasAccountError: Boolean get() = getBlockedStatus() != null

    open fun getBlockedStatus(): String? = null

    open val hasPortalAccount: Boolean get() = false

    /** Stream technology of the channel ("hls", "ts", ...); null leaves it to the settings. */
    open fun getStreamFormat(channel: Channel): String? = channel.getParam("tech")

    open fun getUserAgent(channel: Channel): String? = channel.getParam("ua") ?: config.attrs["ua"]

    open fun getReferer(channel: Channel): String? = channel.getParam("ref") ?: config.attrs["ref"]

    open fun shouldUseTsExtractor(): Boolean = false

    open fun getChannelLink(channel: Channel?): String? = null

    /**
     * Fills the catch-up placeholders of an address from the window of the context: {utc},
     * {start}, {utcend}, {end}, {lutc}, {now}, {timestamp}, {duration}, {offset} (seconds, also
     * written ${...}) and {Y} {m} {d} {H} {M} {S} (local start time).
     */
    fun expandUrl(url: String?, context: UrlContext): String? {
        if (url == null || !url.contains('{')) return url
        val start = context.start.toLong()
        val end = context.end.toLong()
        val now = System.currentTimeMillis() / 1000
        val time = Calendar.getInstance().apply { timeInMillis = start * 1000 }
        val values = mapOf(
            "utc" to start, "start" to start, "utcend" to end, "end" to end, "lutc" to now, "now" to now,
            "timestamp" to now, "duration" to end - start, "offset" to now - start
        )
        val dates = mapOf(
            "Y" to time.get(Calendar.YEAR), "m" to time.get(Calendar.MONTH) + 1, "d" to time.get(Calendar.DAY_OF_MONTH),
            "H" to time.get(Calendar.HOUR_OF_DAY), "M" to time.get(Calendar.MINUTE), "S" to time.get(Calendar.SECOND)
        )
        return Regex("\\$?\\{(\\w+)}").replace(url) { match ->
            val key = match.groupValues[1]
            values[key]?.toString() ?: dates[key]?.toString()?.padStart(if (key == "Y") 4 else 2, '0') ?: match.value
        }
    }

    /**
     * The group named by the entry's group title, created (with its kind found from the name) and
     * kept in groups when new; entries without a title go to "Unsorted".
     */
    fun resolveGroup(data: Map<M3uParser.Attribute, @JvmWildcard String?>, groups: MutableMap<String, ChannelGroup>): ChannelGroup {
        val title = data[M3uParser.Attribute.GROUP_TITLE]?.trim()?.ifEmpty { null } ?: "Unsorted"
        return groups.getOrPut(title.lowercase()) {
            ChannelGroup(GroupClassifier.byName(title).kind, title.lowercase(), title).apply { order = groups.size + 1 }
        }
    }
}
