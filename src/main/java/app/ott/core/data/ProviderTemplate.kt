/*
 * Describes each kind of provider that can be added and collects all of them in one list that is
 * built on first use. The constructor fields hold the editor flags, server choices and extra
 * params, and the companion's helpers fill these for the common shapes: token, login, portal,
 * servers and own address. Each template builds its ProviderBase through the factory it is given.
 * Registry indexes that same list by id. Registry and the templates property share one Lazy, so
 * asking the registry for its map also builds the list.
 */
package app.ott.core.data

import app.data.ChannelRepository
import app.iptv.core.provider.ProviderBase
import unnamed.ProviderFactory
import unnamed.SourceProviderFactory

/**
 * A kind of provider the user can add: its editor fields (flags 1 URL, 2 login and password,
 * 4 token, 8 server; a MAC template asks for the device's MAC in the token field), the titles of
 * those fields, the servers to choose from, and the factory that builds its ProviderBase.
 * Templates with languages and without login are offered in the generic lists of those languages.
 */
class ProviderTemplate(
    @JvmField val id: String,
    private val title: String,
    @JvmField val flags: Int,
    @JvmField val factory: ((ChannelRepository.Provider) -> ProviderBase)?,
    @JvmField val languages: Collection<String> = emptyList(),
    @JvmField val serverNames: Array<String> = emptyArray(),
    @JvmField val serverValues: Array<String> = emptyArray(),
    @JvmField val params: Map<String, String> = emptyMap(),
    private val mac: Boolean = false,
    @JvmField val aliases: Collection<String> = emptyList(),
    /** Offered at the top of the add menu while it returns true. */
    @JvmField val isAvailable: (() -> Boolean)? = null
) {
    /**
     * Java callers read the private title through this method; defaultName gives the same text.
     */
    fun title(): String = title

    fun defaultName(): String = title

    /**
     * True for the portal helper's templates and for _stalkermac.
     */
    fun isMac(): Boolean = mac

    /**
     * Maps each id to its template; associateBy keeps the last template when two share an id.
     */
    class Registry {
        /**
         * Built on the first call to templates(), which also forces the shared template list.
         */
        private val byId by lazy { templates.value.associateBy { it.id } }

        fun templates(): Map<String, ProviderTemplate> = byId
    }

    companion object {
        /**
         * Language codes attached to every helper-built template except address, and to a few
         * direct ones, so these appear in the Russian and Ukrainian generic lists.
         */
        private val RU = listOf("ru", "uk")

        /**
         * Pairs display names with values for count servers; for example, 3 gives Server 1 to
         * Server 3 with the values 1 to 3.
         */
        private fun servers(count: Int) = Array(count) { "Server ${it + 1}" } to Array(count) { "${it + 1}" }

        /**
         * Flag 4 only: the editor asks for a token and nothing else.
         */
        private fun token(id: String, title: String, factory: ProviderFactory) = ProviderTemplate(id, title, 4, factory, RU)

        /**
         * Flag 2 only: login and password, with no URL field.
         */
        private fun login(id: String, title: String, factory: ProviderFactory) = ProviderTemplate(id, title, 2, factory, RU)

        /**
         * No field flags; the mac flag alone makes the editor ask for the device's MAC.
         */
        private fun portal(id: String, title: String, factory: ProviderFactory) = ProviderTemplate(id, title, 0, factory, RU, mac = true)

        /**
         * Flags 4 or 8 give 12: a token plus a server chosen from count numbered servers.
         */
        private fun withServers(id: String, title: String, factory: ProviderFactory, count: Int): ProviderTemplate {
            val (names, values) = servers(count)
            return ProviderTemplate(id, title, 4 or 8, factory, RU, names, values)
        }

        /** The user's own address, asked for with the credential named by the token field's title. */
        private fun address(id: String, title: String, flags: Int, factory: ProviderFactory, token: String? = null) =
            ProviderTemplate(id, title, flags, factory, params = if (token == null) emptyMap() else mapOf("token" to token))

        /**
         * Server choices shared by both Xtream templates: API stores 2 and M3U stores 1.
         */
        private val xtreamServers = arrayOf("API", "M3U") to arrayOf("2", "1")

        /**
         * Created once, on first access from Kotlin or Java; callers receive the templates in the
         * order listed.
         */
        @JvmField
        val templates: Lazy<List<ProviderTemplate>> = lazy {
            // The flags combine bits, e.g. 1 or 2 or 8 is 11 (URL, login and password, server) and
            // 1 or 4 is 5 (URL and token).
            listOf(
                ProviderTemplate("_playlist", "Playlist", 1, SourceProviderFactory.PLAYLIST),
                ProviderTemplate("_link", "Playlist link", 1, SourceProviderFactory.LINK),
                // A playlist file imported into the app's files (ProvidersScreen.importStream).
                ProviderTemplate("_file", "Playlist file", 0, SourceProviderFactory.PLAYLIST),
                ProviderTemplate("_m3u", "M3U with key", 1 or 4, SourceProviderFactory.M3U, params = mapOf("token" to "Key")),
                ProviderTemplate("_xc", "Xtream Codes", 1 or 2 or 8, SourceProviderFactory.XTREAM_CODES,
                    serverNames = xtreamServers.first, serverValues = xtreamServers.second),
                ProviderTemplate("_xc1", "Xtream Codes M3U", 1 or 2 or 8, SourceProviderFactory.XTREAM,
                    serverNames = xtreamServers.first, serverValues = xtreamServers.second),
                ProviderTemplate("_stalker", "Stalker portal", 1 or 2, SourceProviderFactory.STALKER),
                ProviderTemplate("_stalkermac", "MAC Portal", 1, SourceProviderFactory.STALKER_OTHER, mac = true),
                token("strah", "Strah TV", ProviderFactory.STRAH_HOST),
                address("_login", "Playlist with login", 1 or 2, ProviderFactory.LOGIN),
                login("tvforpro", "TVfor.pro", ProviderFactory.STALKER),
                login("tvclub", "TV Club", ProviderFactory.TV_CLUB),
                withServers("toppro", "TopPro", ProviderFactory.TOP_PRO, 3),
                address("_code", "Playlist with service code", 1 or 4, ProviderFactory.SERVICE_CODE_CHECK, "Code"),
                ProviderTemplate("xtream", "Xtream Codes panel", 1 or 2, ProviderFactory.XTREAM_CODES),
                login("playtv", "PlayTV", ProviderFactory.LIST_DOMAIN),
                login("ipstream", "IPStream", ProviderFactory.IP_STREAM),
                portal("onlineott", "Online OTT", ProviderFactory.STALKER_ONLINE_OTT),
                token("myott", "MyOTT", ProviderFactory.MY_OTT),
                token("prostotv", "Prosto TV", ProviderFactory.PROS_TO_TV),
                token("sharavoz", "Sharavoz", ProviderFactory.SHARAVOZ),
                login("foxtv", "Fox TV", ProviderFactory.FOX_TV),
                portal("mixtv", "MixTV", ProviderFactory.STALKER_MIXTV),
                login("maximumtv", "Maximum TV", ProviderFactory.VOD_PLAYLIST),
                login("vipshara", "VipShara", ProviderFactory.LIST_VIPSHARA),
                login("ottg", "OTTG", ProviderFactory.OTTG),
                login("1ott", "1OTT", ProviderFactory.LIST_1OTT),
                address("_key", "Playlist with key", 1 or 4, ProviderFactory.KEY, "Key"),
                address("_access", "Playlist with access token", 1 or 4, ProviderFactory.ACCESS, "Access token"),
                address("astra", "Cesbo Astra", 1, ProviderFactory.SHIFT),
                address("EDEM_TV", "Edem TV", 1, ProviderFactory.SHIFT),
                address("_ottporg", "OTT portal", 1 or 2, ProviderFactory.PORTAL),
                portal("topprostb", "TopPro portal", ProviderFactory.STALKER_TOPPRO),
                login("iptvcom", "IPTVcom", ProviderFactory.LIST_IPTVCOM),
                login("tvdosug", "TVdosug", ProviderFactory.LIST_TVDOSUG),
                ProviderTemplate("infolink", "Info link", 0, ProviderFactory.INFO_LINK, RU),
                token("iptvteam", "IPTV Team", ProviderFactory.IPTV_TEAM_HOST),
                address("_account", "Account playlist", 1 or 2, ProviderFactory.ACCOUNT),
                portal("ottp", "OTTP", ProviderFactory.STALKER_OTTP),
                portal("proksis", "Proksis", ProviderFactory.STALKER_PROKSIS),
                withServers("tvshka", "TVshka", ProviderFactory.EPG, 2),
                address("_api", "Playlist through an API", 1 or 4, ProviderFactory.API),
                withServers("slynet", "SlyNet", ProviderFactory.SLY_NET, 9),
                token("iptvx", "IPTVX", ProviderFactory.IPTVX),
                ProviderTemplate("goodgame", "GoodGame", 0, ProviderFactory.GOOD_GAME, RU),
                token("greatiptv", "Great IPTV", ProviderFactory.GREAT_IPTV),
                withServers("play2pay", "Play2Pay", ProviderFactory.PLAYLIST_URL, 3),
                address("_token", "Playlist with token", 1 or 4, ProviderFactory.TOKEN)
            )
        }

        /**
         * The single app-wide Registry, whose map is taken from templates.
         */
        @JvmField
        val registry = Registry()
    }
}
