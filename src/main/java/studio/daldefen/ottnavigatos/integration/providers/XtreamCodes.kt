/*
 * Talks to a server that speaks the player_api.php protocol. authenticate runs once and records
 * account status, allowed formats, connection limit, server address and timezone, and every later
 * request URL is built from baseUri plus username and password. loadChannels streams the live list
 * through fetchLiveStreams and StreamEntryReader into Channel objects while tracking catch-up
 * hours. loadVodItems builds a movies tree and a series tree at the root, and expands a series
 * folder into episodes through get_series_info and parseEpisodes. If login or category loading
 * fails, loadChannels falls back to an XtreamProvider through delegateB, and once that delegate
 * exists the URL, VOD and catch-up methods forward to it instead.
 */
package studio.daldefen.ottnavigatos.integration.providers

import android.net.Uri
import android.util.JsonReader
import app.tv.core.AppStrings
import app.epg.ChannelSyncState
import app.epg.parse.M3uParser.Attribute
import app.epg.parse.vod.VodItem
import app.tv.core.model.BroadcastItem
import app.iptv.core.model.Channel
import app.tv.core.model.ChannelGroup
import app.channel.model.ChannelType
import app.net.fetch.HttpSource
import app.iptv.core.provider.ProviderBase
import app.iptv.core.provider.ProviderBase.AccountStatus
import app.iptv.provider.CatalogLoader
import app.iptv.provider.StreamListReader
import app.iptv.provider.XtreamProvider
import app.settings.SettingKey
import text.util.isDigits
import text.util.parseIntOrDefault
import text.util.splitSentences
import text.util.splitWords
import text.util.trimToNull
import app.channel.list.LoadStatus
import app.text.index.JsonStreamParser
import app.text.index.TimeFormat
import app.common.ErrorReporter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue
import org.json.JSONArray
import org.json.JSONObject
import app.MainApplication
import studio.daldefen.ottnavigatos.R
import studio.daldefen.ottnavigatos.domain.DTO

/**
 * When serverHost is set, it and serverPort replace the configured URL in baseUri, and
 * isConfigured stops requiring a URL; when fallbackDelegate is given, delegateB installs it
 * instead of a new XtreamProvider.
 */
class XtreamCodes(private val serverHost: String? = null, private val serverPort: Int = 0, private val fallbackDelegate: XtreamProvider? = null) : ProviderBase() {

    /**
     * Null until delegateB is first read; while it is null, each overriding method runs its own
     * request logic.
     */
    private var delegate: XtreamProvider? = null
    /**
     * Creates the delegate on first use and rebinds the current source on every access. From then
     * on, getEpgUrls, getArchiveUrl, loadVodItems, getStreamUrl and the catch-up getters use
     * the delegate.
     */
    val delegateB: XtreamProvider get() {
        val x = this.delegate
        val d = if (x == null) {
            val y = this.fallbackDelegate ?: XtreamProvider()
            this.delegate = y
            y
        } else x
        d.applyConfig(this.config)
        return d
    }

    /**
     * Set only by a successful authenticate and never set back to false by this class, so the
     * login request is made at most once per instance.
     */
    private var authenticated: Boolean = false
    /**
     * Null until a response with user_info arrives; account returns an empty AccountStatus until
     * then.
     */
    private var authStatus: AccountStatus? = null
    /**
     * Matched exactly and case-sensitively against user_info.status.
     */
    private val blockedStatuses = arrayOf("Expired", "Banned", "Disabled")
    /**
     * Once set, hasAccountError is true, so authenticate returns before its only reset line runs;
     * the block therefore lasts for the life of the instance.
     */
    private var blockedStatus: String? = null
    /**
     * Built from server_info during login and takes priority over serverHost and the configured
     * URL in baseUri.
     */
    private var serverUri: Uri? = null
    /**
     * Must stay non-empty, because getStreamUrl falls back to the first entry.
     */
    private var allowedFormats = listOf("m3u8", "ts")
    /**
     * Stays 1 when max_connections is missing or not a number.
     */
    private var maxConnections = 1
    override val hasAccountError get() = this.blockedStatus != null
    /**
     * Passed to TimeFormat.formatTime when the timeshift start time is written.
     */
    private var timezone: String? = null
    /**
     * Reset at the start of each loadChannels run and set when any stream reports catchupMode 1.
     */
    private var catchupEnabled = false
    /**
     * Holds catchupDays × 24 from loadChannels and is only ever raised, so across several loads it
     * keeps the largest value seen; catchupWindow returns it.
     */
    private var archiveDays = 0
    /**
     * Categories loaded with channels = true and used to name channel groups by categoryId. A null
     * load result leaves this null so the next call retries, but an empty list stays cached, which
     * sends every later loadChannels call to the delegate.
     */
    private var vodCategories: List<CatalogLoader.CategoryData>? = null
    /**
     * Time of the last get_vod_info request, in milliseconds shifted by ErrorReporter.timeOffset,
     * for the 1.5 second throttle.
     */
    private var lastVodInfoTime = 0L

    /**
     * Returns true at once after a successful login; it returns false without a request when a
     * blocked status is recorded or no base URI can be built.
     */
    fun authenticate(): Boolean {
        if (this.authenticated) return true
        if (this.hasAccountError) return false
        val uri = baseUri ?: return false
        val url = uri.buildUpon()
                .appendPath("player_api.php")
                .appendQueryParameter("username", this.username)
                .appendQueryParameter("password", this.password)
                .toString()
        // A null or blank body returns false and leaves every field as it was.
        val contents = HttpSource.loadText(url)
        if (contents.isNullOrBlank()) {
            return false
        }
        // Malformed JSON makes Gson throw, and nothing here catches it; loadChannels catches it,
        // loadVodItems does not.
        val rsp = Gson().fromJson(contents, AuthInfo::class.java)
        val userInfo = rsp.user_info
        if (userInfo != null) {
            // valid response
            val status = userInfo.status.trimToNull()
            val expireDate = userInfo.exp_date.trimToNull()
            // Recorded before the auth check, so account shows expiry and block details
            // even when login is refused. An exp_date of "0" means no expiry and gives null.
            this.authStatus = AccountStatus(
                    isTrial = userInfo.is_trial == "1",
                    available = if (expireDate != null && expireDate != "0")
                        parseIntOrDefault(expireDate, 0) else null,
                    blocked = if (status == "Active") null else status,
                    blockReason = if (status == "Active") null else userInfo.message.trimToNull())
            // Only auth exactly 1 counts as a login. authStatus is already stored above, so a
            // refused login still exposes its expiry and block reason.
            if (userInfo.auth != 1) return false // login failed
            // Parsed before the status check, so the limit is kept even for a blocked account.
            this.maxConnections = parseIntOrDefault(userInfo.max_connections, 1)
            // Example: status "Banned" records blockedStatus and returns false, and every later
            // authenticate call stops at the hasAccountError check.
            if (userInfo.status in this.blockedStatuses) {
                this.blockedStatus = userInfo.status
                return false
            }
            this.blockedStatus = null
            val formats = userInfo.allowed_output_formats
            // A missing or empty list keeps the previous formats, which keeps allowedFormats
            // non-empty for getStreamUrl.
            if (!formats.isNullOrEmpty()) // supported stream formats
                this.allowedFormats = formats
            rsp.server_info?.let { si ->
                val u2 = si.url
                if (!u2.isNullOrBlank()) {
                    val proto = si.server_protocol
                    // The protocol is prefixed only when the url has no scheme of its own.
                    val protoStr = if (proto != null && !u2.contains("://")) "$proto://" else ""
                    val port = si.port.trimToNull()
                    val httpsPort = si.https_port.trimToNull()
                    // handle, if URL is already containing port specifier ...
                    val portStr = if (!u2.contains(":")) {
                        val port2 = if (protoStr == "https://" && httpsPort != null)
                            httpsPort else port
                        if (port2 != null) ":$port2" else ""
                    } else ""
                    val fullUrl = protoStr + rsp.server_info?.url + portStr
                    this.serverUri = Uri.parse(if (!fullUrl.contains("://")) "http://$fullUrl" else fullUrl)
                }
            }
            // Read whether or not the url was usable; it is null when server_info is absent.
            this.timezone = rsp.server_info?.timezone.trimToNull()
            this.authenticated = true
            return true
        }
        // A body without user_info is not a login and records nothing.
        return false
    }

    val baseUri: Uri? get() {
        return this.serverUri ?: if (this.serverHost != null)
            Uri.parse("http://" + this.serverHost + ":" + this.serverPort) else
            if (this.source().url != null)
                Uri.parse(if (source().url!!.contains("://")) source().url!! else "http://" + source().url!!) else null
    }

    val password: String? get() = this.source().password
    val username: String? get() = this.config.login

    /**
     * Never null, so callers can read it before any login.
     */
    override val account: AccountStatus get() = this.authStatus ?: AccountStatus()

    override fun getEpgUrls(state: ChannelSyncState): List<String> {
        val d = this.delegate
        if (d != null)
            return d.getEpgUrls(state)

        // pastDays is taken as an absolute value and capped: 2 when the state already has data for
        // this source, otherwise 7. Example: pastDays -10 gives prev_days 7 on a first sync and 2
        // afterwards.
        val days = if (state.hasDataFor(source())) Math.min(2, Math.abs(state.pastDays)) else Math.min(7, Math.abs(state.pastDays))

        val uri = baseUri
        if (uri != null) {
            return listOf(uri.buildUpon().appendPath("xmltv.php")
                    .appendQueryParameter("username", this.username)
                    .appendQueryParameter("password", this.password)
                    .appendQueryParameter("prev_days", days.toString())
                    .appendQueryParameter("next_days", state.futureDays.toString())
                    .toString())
        }
        // Without a base URI no guide is requested.
        return emptyList()
    }

    override fun getArchiveUrl(channel: Channel, show: BroadcastItem, offset: Int): String? {
        this.delegate?.let {
            return it.getArchiveUrl(channel, show, offset)
        }
        // Returns an empty string, not null, when no base URI can be built.
        val uri = baseUri ?: return ""
        return uri.buildUpon()
                .appendPath("streaming")
                .appendPath("timeshift.php")
                .appendQueryParameter("username", this.username)
                .appendQueryParameter("password", this.password)
                .appendQueryParameter("stream", channel.channelId)
                .appendQueryParameter("start", TimeFormat.formatTime(show.getStartMs() + offset * 1000, this.timezone))
                .appendQueryParameter("duration", (show.lengthSeconds() / 60).toString())
                .toString()
    }

    override fun getMaxConnections(): Int = this.maxConnections
    override val canRecord: Boolean get() = false
    /**
     * Uses the delegate's value once it exists; otherwise the flag from the last loadChannels run.
     */
    override val isCatchupEnabled: Boolean get() {
        val d = this.delegate
        return d?.hasCatchup ?: this.catchupEnabled
    }
    /**
     * Returns archiveDays, which loadChannels fills with catchupDays × 24.
     */
    override val catchupWindow: Double get() {
        val d = this.delegate
        return d?.catchupWindow ?: this.archiveDays.toDouble()
    }
    override val isConfigured: Boolean get() = if (this.serverHost != null) {
        this.config.login != null && this.config.password != null
    } else {
        this.config.login != null && this.config.password != null && this.config.url != null
    }

    /**
     * Fills details for a movie created by loadVodItems, whose groupId holds the Int stream id; it
     * does nothing before login or when groupId is not an Int, including after an earlier fetch
     * cleared it.
     */
    override fun loadVodDetails(vod: VodItem) {
        if (!this.authenticated) return
        val vodId = vod.groupId as? Int ?: return
        // at most one details request per 1.5 seconds
        if (this.lastVodInfoTime + 1500L >= System.currentTimeMillis() + ErrorReporter.timeOffset)
            return

        val uri = baseUri
        if (uri != null) {
            this.lastVodInfoTime = System.currentTimeMillis() + ErrorReporter.timeOffset
            // Cleared before the request, so each item is fetched at most once even when the
            // request or parsing fails.
            vod.groupId = null
            val url = uri.buildUpon()
                    .appendPath("player_api.php")
                    .appendQueryParameter("username", this.username)
                    .appendQueryParameter("password", this.password)
                    .appendQueryParameter("action", "get_vod_info")
                    .appendQueryParameter("vod_id", vodId.toString())
                    .toString()
            val contents = HttpSource.loadText(url)
            // An exact match on the empty-info body returns without changing the item.
            if (contents == "{\"info\":[]}") return
            try {
                // Gson returns null for a null body, which also ends the update here.
                val vodInfo = Gson().fromJson(contents, VodInfoHolder::class.java)
                        ?: return
                // cleanText and splitList turn blank or "n/A" values into null and an empty list.
                vod.info.genres = vodInfo.info?.genre.splitList()
                vod.info.description = vodInfo.info?.plot.cleanText()

                vod.info.actors = vodInfo.info?.cast.splitList()
                vod.info.directors = vodInfo.info?.director.splitList()
                vod.info.year = vodInfo.info?.releasedate.parseYear()
                // The icon from the list is kept; the details only fill a missing one.
                if (vod.info.iconUrl == null)
                    vod.info.iconUrl = vodInfo.info?.movie_image
            } catch (ex: Exception) {
                // Fields set before a failure stay on the item.
                ErrorReporter.report(ex, null)
            }
        }
    }

    /**
     * With a delegate it forwards; otherwise it needs a login. A null parent builds the root
     * movies and series folders, and any other parent is a series folder whose episodes are
     * returned as a flat list.
     */
    override fun loadVodItems(parent: VodItem?, ctx: LoadStatus): List<VodItem> {
        this.delegate?.let {
            return it.loadVodItems(parent, ctx)
        }
        if (!this.authenticate()) return ArrayList()

        val items = ArrayList<VodItem>()
        if (parent == null) {
            // root
            run movies@{
                val uri = this.baseUri
                val items2 = ArrayList<VodItem>()
                if (uri != null) {
                    val categories = CatalogLoader(this@XtreamCodes)
                            .loadCategories(vod = true, status = ctx)
                    // No categories means no movies folder at all, only a status line.
                    if (categories.isEmpty()) {
                        ctx.statuses += "${this@XtreamCodes.source().name}: no vod categories"
                        return@movies
                    }
                    val rootGroup = VodItem(null, ChannelType.Group)
                    rootGroup.setTitle(AppStrings.overrides["vod-video"]
                            ?: MainApplication.app.getString(R.string.vod_folder_movies))
                    rootGroup.icon = IconValue.FILMSTRIP
                    items2.add(rootGroup)

                    val catById = HashMap<String, VodItem>()
                    for (category in categories) {
                        val grp = VodItem(rootGroup, ChannelType.Group)
                        // Categories with no name or no id are skipped; their folder is never
                        // attached to the root.
                        grp.setTitle(category.name ?: continue)
                        catById[category.id ?: continue] = grp
                        rootGroup.children += grp
                    }

                    // StreamListReader appends while the stream is read, so after an error the
                    // entries already parsed are still used below.
                    val streams = ArrayList<CatalogLoader.CatalogItem>()
                    try {
                        val streamsUri = this.baseUri
                        if (streamsUri != null) {
                            val url = streamsUri.buildUpon()
                                    .appendPath("player_api.php")
                                    .appendQueryParameter("username", this.username)
                                    .appendQueryParameter("password", this.password)
                                    .appendQueryParameter("action", "get_vod_streams")
                                    .toString()
                            HttpSource.processStream(url, processor = StreamListReader(streams))
                        }
                    } catch (ex: Exception) {
                        ctx.statuses += "${this@XtreamCodes.source().name}: vod streams: error (${ex.message})"
                        ErrorReporter.report(ex, null)
                    }
                    // A stream is dropped when its category is missing or unknown, or its name is
                    // blank; one bad entry is reported and the loop moves on.
                    for (vod in streams) {
                        try {
                            val catId = vod.categoryId ?: continue
                            val folder = catById[catId] ?: continue
                            val name = vod.name.trimToNull()
                                    ?: continue
                            val vodId = vod.streamId.toString()
                            val itm = VodItem(folder, ChannelType.Show)
                            itm.info.setTitle(name)
                            itm.info.iconUrl = vod.streamIcon
                            // The Int stream id is what loadVodDetails later reads back from
                            // groupId.
                            itm.groupId = vod.streamId

                            // Example: stream 42 with no container extension gives
                            // base/movie/<username>/<password>/42.mp4.
                            val fileExtension = vod.containerExtension ?: "mp4"
                            itm.url = uri.buildUpon().appendPath("movie")
                                    .appendPath(this.username).appendPath(this.password)
                                    .appendPath("$vodId.$fileExtension")
                                    .toString()
                            folder.children += itm
                            itm.info.rating = vod.rating
                        } catch (ex: Exception) {
                            ErrorReporter.report(ex, null)
                        }
                    }
                }
                // The movies root is added once categories exist, even when no stream matched any
                // of them.
                items += items2
            }

            // Blocks the calling thread for a second between the movies and series requests.
            Thread.sleep(1000) // pause between requests

            run series@{
                val uri = this.baseUri
                val items2 = ArrayList<VodItem>()
                if (uri != null) {
                    val categories = CatalogLoader(this@XtreamCodes).loadCategories(series = true, status = ctx)
                    val series = try {
                        val url = uri.buildUpon()
                                .appendPath("player_api.php")
                                .appendQueryParameter("username", this.username)
                                .appendQueryParameter("password", this.password)
                                .appendQueryParameter("action", "get_series")
                                .toString()
                        val contents = HttpSource.loadText(url)
                        val parameterized = TypeToken.getParameterized(ArrayList::class.java, Series::class.java)
                        @Suppress("UNCHECKED_CAST")
                        Gson().fromJson<Any?>(contents, parameterized.type) as List<Series>
                    } catch (ex: Exception) {
                        ctx.statuses += "${this@XtreamCodes.source().name}: series: error ${ex.message}"
                        ErrorReporter.report(ex, null)
                        arrayListOf<Series>()
                    }
                    if (series.isEmpty()) {
                        ctx.statuses += "${this@XtreamCodes.source().name}: no series categories"
                        return@series
                    }
                    val rootGroup = VodItem(null, ChannelType.Group)
                    rootGroup.setTitle(AppStrings.overrides["vod-series"]
                            ?: MainApplication.app.getString(R.string.vod_folder_series))
                    rootGroup.icon = IconValue.LIBRARY_BOOKS
                    items2.add(rootGroup)

                    val groupMap = HashMap<String, VodItem>()
                    // Unlike movie categories, series category names are trimmed before the blank
                    // check.
                    for (category in categories) {
                        val rawName = category.name
                        val folder = VodItem(rootGroup, ChannelType.Group)
                        folder.setTitle(rawName.trimToNull() ?: continue)
                        groupMap[category.id ?: continue] = folder
                        rootGroup.children += folder
                    }

                    // Series without category_id are skipped; a series whose category is unknown
                    // goes straight under the root folder.
                    for (tvShow in series) {
                        val catId = tvShow.category_id ?: continue
                        val catFolder = groupMap[catId]
                        // A DeferredGroup gets its episodes later, when loadVodItems is called
                        // with it as parent and reads seriesId.
                        val folder = VodItem(catFolder ?: rootGroup, ChannelType.DeferredGroup)
                        folder.seriesId = tvShow.series_id
                        folder.info.setTitle(tvShow.name.trimToNull() ?: continue)
                        folder.info.iconUrl = tvShow.cover
                        folder.info.description = tvShow.plot.cleanText()

                        folder.info.actors = tvShow.cast.splitList()
                        folder.info.directors = tvShow.director.splitList()
                        folder.info.genres = tvShow.genre.splitList()
                        folder.info.year = tvShow.releaseDate.parseYear()
                        (catFolder ?: rootGroup).children += folder
                    }
                }
                items += items2
            }
        } else {
            // seriesId holds the Int series_id set while building the root tree.
            val seriesId = (parent.seriesId ?: return emptyList()) as Int
            val uri = this.baseUri ?: return ArrayList()
            val url = uri.buildUpon()
                    .appendPath("player_api.php")
                    .appendQueryParameter("username", this.username)
                    .appendQueryParameter("password", this.password)
                    .appendQueryParameter("action", "get_series_info")
                    .appendQueryParameter("series_id", seriesId.toString())
                    .toString()
            val contents = HttpSource.loadText(url)
            val seriesData = JSONObject(contents)
            val seasons = seriesData.optJSONArray("seasons")
            // Without an info object no episode is built, since parseEpisodes takes titles, cast
            // and fallbacks from it.
            val seriesInfo = seriesData.optJSONObject("info") ?: return emptyList()
            // episodes come either as an array of lists or as an object keyed by season
            val episodesArr = seriesData.optJSONArray("episodes")
            val episodesObj = seriesData.optJSONObject("episodes")
            // Array form: each element is one list of episodes, and season numbers come only from
            // the entries, so defaultSeason is 0.
            if (episodesArr != null) {
                for (i in 0 until episodesArr.length()) {
                    parseEpisodes(episodesArr.getJSONArray(i), uri = uri, seriesInfo = seriesInfo,
                            defaultSeason = 0, episodeInfo = seriesInfo.optString("cover"),
                            episodes = items, seasons = seasons)
                }
            } else if (episodesObj != null) {
                // Object form: keys are season numbers as strings; key "3" gives defaultSeason 3,
                // and a non-numeric key gives 0.
                episodesObj.keys().forEach { season ->
                    parseEpisodes(episodesObj.getJSONArray(season), uri = uri, seriesInfo = seriesInfo,
                            defaultSeason = parseIntOrDefault(season, 0), episodeInfo = seriesInfo.optString("cover"),
                            episodes = items, seasons = seasons)
                }
            }
        }
        return items
    }

    /**
     * Appends one parentless Show item per episode object to episodes; episodeInfo is the series
     * cover used as the last icon fallback, and seasons supplies per-season cover, overview and
     * air date.
     */
    fun parseEpisodes(episodesArr: JSONArray, uri: Uri, seriesInfo: JSONObject,
                      defaultSeason: Int, episodeInfo: String, episodes: ArrayList<VodItem>,
                      seasons: JSONArray?) {

        for (j in 0 until episodesArr.length()) {
            val oji = episodesArr.getJSONObject(j)
            val info = oji.optJSONObject("info")
            val ep2 = VodItem(null, ChannelType.Show)
            // Example: id "17" with no container_extension gives
            // base/series/<username>/<password>/17.mkv.
            ep2.url = uri.buildUpon().appendPath("series")
                    .appendPath(username).appendPath(password)
                    .appendPath("${oji.optString("id")}." +
                            oji.optString("container_extension", "mkv"))
                    .toString()
            // The series name wins over the episode's own name, so every episode carries the
            // series title; without either the episode is skipped.
            var title = seriesInfo.optString("name").trimToNull()
            if (title == null) title = info?.optString("name").trimToNull()
            if (title == null) continue
            ep2.info.setTitle(title)
            // optInt gives 0 for a missing or non-numeric season, which then falls back to
            // defaultSeason.
            ep2.info.season = oji.optInt("season")
            if (ep2.info.season == 0)
                ep2.info.season = defaultSeason
            ep2.info.episode = oji.optInt("episode_num", 0)
            var epTitle = oji.optString("title").trimToNull()
            // Example: "Show - S01E02 - Pilot" becomes "Pilot"; "Show - S01E02" has no second " -
            // " and stays whole.
            if (epTitle != null && epTitle.contains(" - S")) {
                val rawEpTitle = epTitle.substringAfter(" - S")
                val epColon = rawEpTitle.substringAfter(" - ", "").trimToNull()
                if (epColon != null)
                    epTitle = epColon
            }
            ep2.info.episodeName = epTitle

            var season: JSONObject? = null
            if (seasons != null) {
                // The first season whose season_number equals the episode's season is used.
                for (k in 0 until seasons.length()) {
                    val s = seasons.getJSONObject(k)
                    if (s.optInt("season_number") == ep2.info.season) {
                        season = s
                        break
                    }
                }
            }
            // Fallback order: episode image, season cover_big, the literal key "season.cover",
            // then the series cover; optString gives "" for missing keys, which trimToNull turns
            // into null so the next source is tried.
            ep2.info.iconUrl = (info?.optString("movie_image").trimToNull()
                    ?: season?.optString("cover_big").trimToNull()
                    ?: season?.optString("season.cover").trimToNull()
                    ?: episodeInfo)
            // The last fallback is not trimmed, so a series without a plot yields an empty string.
            ep2.info.description = (info?.optString("plot").trimToNull()
                    ?: season?.optString("overview").trimToNull()
                    ?: seriesInfo.optString("plot"))

            ep2.info.actors = seriesInfo.optString("cast").splitList()
            ep2.info.directors = seriesInfo.optString("director").splitList()
            ep2.info.genres = seriesInfo.optString("genre").splitList()
            // Example: releasedate "2019-05-01" gives 2019; without an episode or season date the
            // series releaseDate is parsed.
            ep2.info.year = (info?.optString("releasedate").trimToNull()
                    ?: season?.optString("air_date").trimToNull()
                    ?: seriesInfo.optString("releaseDate")).parseYear()
            // duration_secs is in seconds; a missing value gives 0.
            ep2.info.durationMs = 1000L * (info?.optLong("duration_secs") ?: 0L)
            episodes.add(ep2)
        }
    }

    /**
     * Blank or "n/A" gives an empty list. '/' and ',' both become '.', then splitSentences splits the
     * result. Example: "Drama/Action" becomes "Drama.Action".
     */
    fun String?.splitList(): List<String>? {
        // Null also returns an empty list, so this never returns null despite the nullable return
        // type.
        if (this.isNullOrBlank() || this.equals("n/A", ignoreCase = true)) return emptyList()
        val list = ArrayList<String>()
        splitSentences(this.replace('/', ',').replace(',', '.'), list)
        return list
    }

    /**
     * Null or shorter than 4 characters gives 0, exactly 4 characters is parsed whole, a '-' at
     * index 4 takes the first four (e.g. "2019-05-01" gives 2019), and anything else uses the
     * first word from splitWords made of exactly four digits.
     */
    fun String?.parseYear(): Int {
        if (this == null || this.length < 4) return 0
        if (this.length == 4) return parseIntOrDefault(this, 0)
        if (this[4] == '-')
            return parseIntOrDefault(this.take(4), 0)
        val words = ArrayList<String>()
        splitWords(this, words)
        return words.firstOrNull { it.length == 4 && isDigits(it) }
                ?.let { parseIntOrDefault(it, 0) } ?: 0
    }

    /**
     * Null, blank or "n/A" in any case gives null; anything else is trimmed.
     */
    fun String?.cleanText(): String? =
            if (this.isNullOrBlank() || this.equals("n/A", true))
                null else this.trim()

    /**
     * Forwards to the delegate when present. Before login it returns channelId itself; after login
     * it builds base/live/<username>/<password>/<channelId>.<format>.
     */
    override fun getStreamUrl(channel: Channel): String? {
        this.delegate?.let {
            return it.getStreamUrl(channel)
        }
        // channelId is expected to be set here, as loadChannels sets it for each channel.
        if (!this.authenticated) return channel.channelId!!
        val streamType = getStreamFormat(channel)
        // limit stream format to the allowed ones
        val allowedStreamType = when (streamType) {
            "hls" -> if ("m3u8" in this.allowedFormats) "m3u8" else null
            "ts" -> if ("ts" in this.allowedFormats) "ts" else null
            else ->
                if (streamType in this.allowedFormats) streamType else null
        } ?: this.allowedFormats[0]
        val uri = baseUri
        return uri?.buildUpon()
                ?.appendPath("live")
                ?.appendPath(this.username)
                ?.appendPath(this.password)
                ?.appendPath("${channel.channelId}.$allowedStreamType")
                .toString()
    }

    override fun getBlockedStatus(): String? = this.blockedStatus

    /**
     * The channel is not consulted; any setting other than "hls" yields "ts".
     */
    override fun getStreamFormat(channel: Channel): String {
        val streamType = SettingKey.StreamTech.value
                ?: SettingKey.StreamTech.defaultValue
        return if (streamType == "hls") "hls" else "ts"
    }

    /**
     * Order: a blocked account returns empty; a failed login or missing categories goes to the
     * delegate; otherwise the live list is streamed. Any exception is reported and yields an empty
     * list.
     */
    override fun loadChannels(): List<Channel> {
        try {
            if (this.hasAccountError) return emptyList()
            if (!this.authenticate()) return this.delegateB.loadChannels()

            var hasCategories = true
            if (this.vodCategories == null) {
                val categories = CatalogLoader(this)
                        .loadCategories(channels = true, vod = false, series = false, status = null)
                this.vodCategories = categories
                hasCategories = !categories.isNullOrEmpty()
            }
            if (this.vodCategories.isNullOrEmpty()) hasCategories = false
            if (!hasCategories) return this.delegateB.loadChannels()

            // archiveDays is not reset here, so its value from earlier loads remains.
            this.catchupEnabled = false
            val groupMap = HashMap<String, ChannelGroup>() // unique groups
            val channels = ArrayList<Channel>()
            // Cleared for each entry, so only GROUP_TITLE is set when resolveGroup reads it.
            val xmlEvent = HashMap<Attribute, String?>() // reused
            this.fetchLiveStreams { info ->
                var name = info.name
                // Example: catchupDays 3 gives 72, and archiveDuration 72 × 3600000 = 259200000
                // ms.
                val archiveDays = info.catchupDays * 24
                // Only the first stream with catchupMode exactly 1 can raise archiveDays, while
                // hasArchive below accepts any mode above 0.
                if (!this.catchupEnabled && info.catchupMode == 1) {
                    this.catchupEnabled = true
                    if (this.archiveDays < archiveDays)
                        this.archiveDays = archiveDays
                }
                xmlEvent.clear()
                // A linear search per entry; an unknown categoryId gives a null group title.
                xmlEvent[Attribute.GROUP_TITLE] = this.vodCategories?.find { g ->
                    g.id == info.categoryId
                }?.name
                val grp = this.resolveGroup(xmlEvent, groupMap)
                val newChannel = Channel()
                // The stream id becomes both the id and channelId, which getStreamUrl later puts
                // into the live URL.
                newChannel.setIdAndName("" + info.streamId, name)
                newChannel.setName(name)
                newChannel.group = grp
                newChannel.channelId = "" + info.streamId
                val streamUrl = info.streamUrl
                // Only absolute http(s) URLs are kept as a direct stream URL. Otherwise
                // getStreamUrl builds one from the stream id.
                if (streamUrl != null && streamUrl.isNotBlank() &&
                        streamUrl.contains("://") && streamUrl.startsWith("http")) {
                    streamUrl.trimToNull()?.let { url ->
                        newChannel.url = url
                    }
                }
                // A blank logo becomes null.
                newChannel.logo = info.logo.trimToNull()
                newChannel.hasArchive = info.catchupMode > 0
                if (archiveDays > 0) {
                    // catch-up hours in milliseconds
                    newChannel.archiveDuration = (3600000.0 * archiveDays).toLong()
                }
                channels.add(newChannel)
            }
            return channels
        } catch (ex: Exception) {
            ErrorReporter.report(ex, null)
            return ArrayList()
        }
    }

    /**
     * onEntry is called for each entry as it is parsed, so the full list is never loaded into
     * memory as text; the reader is lenient and closed by use. Nothing is called when there is no
     * base URI or openReader returns null.
     */
    fun fetchLiveStreams(onEntry: (StreamEntry) -> Unit) {
        val uri = baseUri
        if (uri != null) {
            val url = uri.buildUpon()
                    .appendPath("player_api.php")
                    .appendQueryParameter("username", this.username)
                    .appendQueryParameter("password", this.password)
                    .appendQueryParameter("action", "get_live_streams")
                    .toString()

            HttpSource.openReader(url)?.use { stream ->
                JsonReader(stream).use { rd ->
                    rd.isLenient = true
                    JsonStreamParser.readArray(rd, StreamEntryReader(rd, onEntry))
                }
            }
        }
    }

    /**
     * Field names match the get_series JSON keys so Gson can map them directly.
     */
    @DTO
    class Series {
        var name: String? = null
        /**
         * Becomes VodItem.seriesId and is sent back as series_id in get_series_info.
         */
        var series_id: Int = 0
        var cover: String? = null // poster image URL
        var plot: String? = null
        var cast: String? = null
        var director: String? = null
        var genre: String? = null
        var releaseDate: String? = null
        var category_id: String? = null
    }

    /**
     * server_info from the login response; port values stay strings and are appended as written.
     */
    @DTO
    class ServerInfo {
        val url: String? = null
        var port: String? = null
        var https_port: String? = null
        var timezone: String? = null
        var server_protocol: String? = null
    }

    /**
     * user_info from the login response; auth is compared with 1 and is_trial with "1".
     */
    @DTO
    class UserInfo {
        var message: String? = null
        var auth: Int = 0
        var status: String? = null
        var allowed_output_formats: List<String>? = null
        var exp_date: String? = null
        var is_trial: String? = null
        var max_connections: String? = null
        var password: String? = null
    }

    @DTO
    class AuthInfo {
        var user_info: UserInfo? = null
        var server_info: ServerInfo? = null
    }

    @DTO
    class VodInfoHolder {
        var info: VodInfo? = null
    }

    /**
     * Not mapped by Gson; EntryCallback fills it field by field while StreamEntryReader reads one
     * object.
     */
    class StreamEntry(var name: String = "", var streamId: Int = 0, var streamUrl: String? = null,
                      var logo: String? = null,
                      var categoryId: String? = null, var catchupMode: Int = 0,
                      var catchupDays: Int = 0)

    @DTO
    class VodInfo {
        var movie_image: String? = null
        var genre: String? = "n/A"
        var plot: String? = "n/A"
        var cast: String? = ""
        var director: String? = ""
        var releasedate: String? = "n/A"
    }
}
