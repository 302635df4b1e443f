package app.data

import android.content.SharedPreferences
import android.os.Build
import app.channel.list.AppServices
import app.channel.list.ChannelStore
import app.epg.parse.vod.VodItem
import app.iptv.core.model.Channel
import app.iptv.core.provider.ProviderBase
import app.ott.core.data.ProviderTemplate
import app.settings.SettingKey
import org.json.JSONArray
import org.json.JSONObject

/**
 * The registry of the user's providers: lists them, finds them and their templates, and keeps
 * them in the settings (key "providers", a JSON array).
 */
object ChannelRepository {
    /** The registry itself, under the name the capability callers use. */
    @JvmField
    val deviceCapabilities: ChannelRepository = this

    private const val KEY = "providers"
    private const val PLAYLIST = "_playlist"

    /** One provider the user configured from a template. */
    class Provider @JvmOverloads constructor(
        @JvmField var templateId: String,
        @JvmField var name: String,
        type: ProviderTemplate? = null
    ) {
        @JvmField var id = 0
        @JvmField var description: String? = null
        @JvmField var url: String? = null
        @JvmField var login: String? = null
        @JvmField var password: String? = null
        @JvmField var token: String? = null
        @JvmField var server: String? = null
        @JvmField var headersJson: String? = null
        @JvmField var enabled = false
        @JvmField var epgEnabled = true
        /** False stops a provider's programme load between batches. */
        @JvmField var running = true
        @JvmField var billedTill: Int? = null
        /** Per-provider options ("a:d" catch-up days, "a:t" catch-up type, "ua", "ref", "epg", ...). */
        @JvmField val attrs: MutableMap<String, String?> = LinkedHashMap()
        val params: MutableMap<String, String?> get() = attrs
        private var cachedType = type
        private var cachedInstance: ProviderBase? = null

        /** The device's MAC: a MAC template's editor keeps it in the token field. */
        val macAddress: String? get() = token?.takeIf { type?.isMac() == true }

        val type: ProviderTemplate?
            get() = cachedType?.takeIf { it.id == templateId } ?: findTemplate(templateId).also { cachedType = it }

        /** The provider object that loads this provider's channels, built once from the template. */
        val instance: ProviderBase?
            get() = cachedInstance ?: type?.factory?.invoke(this)?.also {
                it.applyConfig(this)
                cachedInstance = it
            }

        val info: Info get() = Info()

        /** What the channel list holds of this provider. */
        inner class Info {
            private val channels: List<Channel>
                get() = ChannelStore.listChannels(AppServices.channelStore, null, false, true, 3)
                    .filterIsInstance<Channel>().filter { it.providerId == id }

            @JvmField val languages: Array<String> = type?.languages?.toTypedArray() ?: emptyArray()

            val count: Int get() = channels.size

            @get:JvmName("hasArchive")
            val hasArchive: Boolean get() = channels.any { it.hasArchive }

            /** The provider's own programme guide is switched off. */
            val isDisabled: Boolean get() = !epgEnabled
        }

        fun remove() {
            synchronized(ChannelRepository) { providers.remove(this) }
            save(null, null)
        }

        internal fun toJson(): JSONObject = JSONObject().apply {
            put("id", id); put("tpl", templateId); put("name", name); put("desc", description)
            put("url", url); put("login", login); put("pass", password); put("token", token)
            put("server", server); put("headers", headersJson)
            put("on", enabled); put("epg", epgEnabled); put("attrs", JSONObject(attrs.filterValues { it != null }))
        }
    }

    /** What the device can do besides playing: split screen and picture in picture. */
    class DeviceCapabilities {
        val supportsSplit: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        val supportsPip: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    @JvmField val capabilities = DeviceCapabilities()

    private val providers: MutableList<Provider> by lazy { load() }

    private fun prefs(settings: Any?): SharedPreferences = settings as? SharedPreferences ?: SettingKey.preferences

    private fun load(): MutableList<Provider> {
        val list = ArrayList<Provider>()
        val array = JSONArray(prefs(null).getString(KEY, null) ?: "[]")
        for (i in 0 until array.length()) {
            val o = array.getJSONObject(i)
            list.add(Provider(o.getString("tpl"), o.getString("name")).apply {
                id = o.optInt("id")
                description = o.optString("desc").ifEmpty { null }
                url = o.optString("url").ifEmpty { null }
                login = o.optString("login").ifEmpty { null }
                password = o.optString("pass").ifEmpty { null }
                token = o.optString("token").ifEmpty { null }
                server = o.optString("server").ifEmpty { null }
                headersJson = o.optString("headers").ifEmpty { null }
                enabled = o.optBoolean("on")
                epgEnabled = o.optBoolean("epg", true)
                val a = o.optJSONObject("attrs")
                a?.keys()?.forEach { attrs[it] = a.getString(it) }
            })
        }
        return list
    }

    /** Reads the providers again from the settings (after a backup was loaded into them). */
    @JvmStatic
    fun reload() = synchronized(this) {
        providers.clear()
        providers.addAll(load())
    }

    /** The providers, only the enabled ones when active is set. */
    @JvmStatic
    fun getProviders(active: Boolean): List<Provider> = synchronized(this) { providers.filter { !active || it.enabled } }

    @JvmStatic
    fun findProvider(id: Int, active: Boolean): Provider? = getProviders(active).firstOrNull { it.id == id }

    /** The provider object of the provider the channel came from. */
    @JvmStatic
    fun resolveProvider(channel: Channel): ProviderBase? = findProvider(channel.providerId, false)?.instance

    /** The provider object that a VOD item was loaded through: its root's owner. */
    @JvmStatic
    fun providerFor(vod: VodItem): ProviderBase? {
        var item: VodItem? = vod
        while (item != null) {
            (item.owner as? ProviderBase)?.let { return it }
            item = item.parent
        }
        return null
    }

    @JvmStatic
    fun findTemplate(id: String?): ProviderTemplate? = id?.let { ProviderTemplate.registry.templates()[it] }

    @JvmStatic
    fun defaultTemplateId(): String = PLAYLIST

    @JvmStatic
    fun playlistTypeId(): String = PLAYLIST

    @JvmStatic
    fun hasMultiple(): Boolean = getProviders(true).size > 1

    /** No provider is loading its channels. */
    @JvmStatic
    fun isReady(): Boolean = getProviders(true).none { it.running && it.info.count == 0 }

    /** Catch-up is available: an active provider has channels with an archive. */
    @JvmStatic
    fun isAvailable(): Boolean = getProviders(true).any { it.info.hasArchive }

    /** Providers that an operator set up and the user can't change; none in this build. */
    @JvmStatic
    fun isManaged(): Boolean = false

    /** Adds the provider if it is new (with the next free id) and writes all providers to the settings. */
    @JvmStatic
    fun save(provider: Provider?, settings: Any?) {
        synchronized(this) {
            if (provider != null && providers.none { it === provider }) {
                provider.id = (providers.maxOfOrNull { it.id } ?: 0) + 1
                providers.add(provider)
            }
            val array = JSONArray()
            providers.forEach { array.put(it.toJson()) }
            prefs(settings).edit().putString(KEY, array.toString()).apply()
        }
    }

    /** Hands a provider's loaded channels, marked as its own, to the channel store; keepIfEmpty keeps them on an empty list. */
    @JvmStatic
    fun saveChannels(provider: Provider, channels: List<Channel>, keepIfEmpty: Boolean) {
        channels.forEach { it.providerId = provider.id }
        AppServices.channelStore.updateProvider(provider, channels, keepIfEmpty)
    }
}
