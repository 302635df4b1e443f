/*
 * Adapts a portal's JSON API to the provider interface, with one lazily built PortalClient serving
 * every request for channels, stream links, archive links, VOD listings and programme guides.
 * Channel loading first makes sure a token exists, then reads the genres, then fetches the general
 * channel list and the censored genre's list in parallel and merges them. Stream and archive URLs
 * are resolved only when something is played. Channel urls prefixed with "!" are turned into
 * temporary links by the portal. maxArchiveHours and archiveEnabled are written while parsing and
 * resolving, and are read back through the catchup properties.
 */
package app.iptv.provider

import app.MainApplication
import app.channel.list.AppServices
import app.channel.list.LoadStatus
import app.channel.list.VodLoader
import app.tv.core.model.BroadcastItem
import app.iptv.core.model.Channel
import app.tv.core.model.ChannelGroup
import app.channel.model.ChannelType
import app.channel.model.GroupClassifier
import app.epg.ChannelSyncState
import app.epg.EpgSource
import app.common.ErrorReporter
import app.iptv.core.provider.ProviderBase
import app.iptv.ProviderKind
import app.stalker.epg.EpgProvider
import app.stalker.epg.StalkerUtilKt
import app.text.index.TimeFormat
import app.text.index.ProviderMenus
import app.vod.genre.VodGenre
import app.epg.parse.vod.VodItem
import text.util.parseDoubleOrDefault
import text.util.toIntOrDefault
import text.util.toLongOrDefault
import text.util.trimToNull
import studio.daldefen.ottnavigatos.R
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import org.json.JSONArray
import org.json.JSONObject

/**
 * portalUrl, when non-null, takes precedence over config.url as the base address. If both are
 * null, an empty string is passed to normalizeUrl.
 */
class StalkerChannelProvider(private val portalUrl: String?) : ProviderBase() {

    /**
     * Largest tv_archive_duration in hours seen on any parsed channel. It only ever grows and is
     * never reset here, so it covers every load since construction. It is exposed as
     * catchupWindow.
     */
    private var maxArchiveHours = 0
    /**
     * Set when loadChannels fails on authentication or categories, and cleared to null after a
     * successful load.
     */
    private var errorMessage: String? = null

    /**
     * Built on first access, so config must be filled before any member that touches api runs. A
     * login containing ':' is treated as a MAC address: login and password are then dropped, and
     * the login becomes the mac unless config.macAddress is set. Example: login "user", password
     * "pw" and no macAddress give login "user", password "pw" and the trimmed params["mac"] as
     * mac.
     */
    private val api by lazy {
        val login = if (config.login != null && config.login!!.contains(':')) null else config.login
        val password = if (config.login == null || !config.login!!.contains(':')) config.password else null
        val mac = config.macAddress ?: if (config.login != null && config.login!!.contains(':')) config.login else config.params["mac"].trimToNull()
        PortalClient(
            baseUrl = StalkerUtilKt.normalizeUrl(portalUrl ?: config.url ?: ""),
            login = login,
            password = password,
            mac = mac,
            serialNumber = config.params[""].trimToNull(),
            deviceId = config.params["devid"].trimToNull(),
            deviceId2 = config.params["devid2"].trimToNull(),
            bearerAuth = config.params[""] == "1"
        )
    }

    /**
     * Starts true, and both archive resolvers set it to true again when they return a link.
     * Nothing in this class sets it to false.
     */
    private var archiveEnabled = true
    override val hasPortalAccount: Boolean get() { return !api.login.isBlank() }
    override val account: AccountStatus get() { return AccountStatus(id = api.cachedId) }
    override val isCatchupEnabled: Boolean get() { return archiveEnabled }
    override val catchupWindow: Double get() { return maxArchiveHours.toDouble() }
    override val supportsGroups: Boolean get() { return true }
    /**
     * Configured when a MAC address is given, when the login itself looks like a MAC, or when both
     * login and password exist.
     */
    override val isConfigured: Boolean get() { return config.macAddress != null || config.login?.contains(':') == true || (config.login != null && config.password != null) }
    override val lastError: String? get() { return this.errorMessage }

    /**
     * The "tech" attribute is filled by getStreamUrl only after a portal-made link has been seen,
     * so this returns null until the channel has been played once.
     */
    override fun getStreamFormat(channel: Channel): String? {
        return channel?.attributes?.get("tech")
    }

    /**
     * Returns an empty list instead of throwing on authentication or category failure, and records
     * the reason in errorMessage. Authentication is attempted only when no token is held yet.
     */
    override fun loadChannels(): List<Channel> {
        val empty = emptyList<Channel>()
        if (!(api.token != null || api.authenticate(false))) {
            errorMessage = "no auth: " + api.login
            return empty
        }
        val categories = ArrayList<ChannelGroup>()
        var forbidPornCategory: ChannelGroup? = null
        // The genre list drives grouping, and channels are later matched to these groups by
        // tv_genre_id. A response without any '{' is treated as no data.
        val response = api.request(linkedMapOf("type" to "", "action" to "get_genres"), filter = ConnectionLimitFilter(Ref.IntRef().apply { element = 2 }))
        val parsed = if (!response.contains('{')) null else run {
            val raw = response.trimToNull() ?: "{}"
            val jc = JSONObject(raw)
            // A missing array makes parsed null, which ends in the "no categories" error below.
            val arr = jc.optJSONArray("") ?: return@run null
            val length = arr.length()
            for (i in 0 until length) {
                val jgen = arr.getJSONObject(i)
                val id = jgen.optString("")
                val genTitle = jgen.optString("title")
                val censored = jgen.optString("censored")
                // The "*" entry is skipped and never becomes a group, but it still uses up an
                // index. Group orders therefore follow the portal's 1-based positions and can have
                // gaps.
                if (id == "*") continue
                val channelGroup = ChannelGroup(ProviderKind.Generic, id, genTitle).apply {
                    order = i + 1
                }
                channelGroup.setType(
                    if (censored == "1") {
                        // If several genres are flagged as censored, the last one wins here. It is
                        // typed Adult, while every other genre is classified from its title.
                        forbidPornCategory = channelGroup
                        ProviderKind.Adult
                    } else {
                         GroupClassifier.byName(genTitle).kind
                    }
                )
                categories.add(channelGroup)
            }
            return@run Pair(categories, forbidPornCategory)
        }
        // An empty list also counts as failure, for example a response whose only genre is "*".
        if (parsed == null || parsed.first.isEmpty()) {
            errorMessage = "no categories: " + api.login
            return empty
        }
        val origCategories = parsed.first
        val forbidPornCategory2 = parsed.second
        val channelGroups = ArrayList<Channel>()
        val extraChannels = ArrayList<Channel>()
        // Two tasks go through runParallel with a limit of 4, and each writes only its own list.
        // The censored genre's channels are appended after the general ones.
        AppServices.runParallel(listOf(
            Runnable {
                api.requestItems(linkedMapOf("type" to "", "action" to "get_all_channels"), streamed = false,
                    callback = RowCallback { map -> parseChannel(map, origCategories, channelGroups) })
            },
            Runnable {
                // adult channels are not part of get_all_channels, they are listed by their genre
                if (forbidPornCategory2 != null) {
                    // Each JSON object on each page is flattened into a string map with optString.
                    // This lets parseChannel treat both sources alike.
                    api.loadPages(linkedMapOf("type" to "", "action" to "get_ordered_list", "genre" to forbidPornCategory2.id, "force_ch_link_check" to ""), { arr ->
                        for (i in 0 until arr.length()) {
                            val obj = arr.getJSONObject(i)
                            val map = HashMap<String, String>()
                            val keys = obj.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                map[key] = obj.optString(key)
                            }
                            parseChannel(map, origCategories, extraChannels)
                        }
                    })
                }
            }
        ).asSequence(), { it.run() }, 4)
        channelGroups.addAll(extraChannels)
        this.errorMessage = null
        return channelGroups
    }

    /**
     * Rows without an id, a name or a non-blank cmd are dropped silently. maxArchiveHours is
     * written from both parallel tasks.
     */
    private fun parseChannel(map: Map<String, String>, categories: List<ChannelGroup>, result: ArrayList<Channel>) {
        val id = map[""] ?: return
        val genreId = map["tv_genre_id"]
        val name = map["name"] ?: return
        val cmd = map["cmd"]
        if (cmd == null || cmd.isBlank()) return
        val useHttpTmpLink = map["use_http_tmp_link"] ?: "0"
        var logo = map["logo"]
        val channel = Channel()
        channel.setIdAndName(id, name)
        channel.channelId = id
        channel.setName(name)
        // The group stays null when genreId matches no parsed category.
        channel.group = categories.firstOrNull { it.id == genreId }
        // "!" marks links that have to be created by the portal before playing
        channel.url = if (useHttpTmpLink == "1") "!$cmd" else cmd
        val archiveDuration = map["tv_archive_duration"]
        if (!archiveDuration.isNullOrEmpty()) {
            // Hours become milliseconds: 24 gives 24 * 1000 * 60 * 60 = 86,400,000. A non-numeric
            // value gives 0, and the channel then gets no archive.
            val hours = archiveDuration.toIntOrDefault(0)
            if (hours > 0) {
                if (hours > maxArchiveHours) {
                    maxArchiveHours = hours
                }
                channel.archiveDuration = hours * 1000L * 60 * 60
                channel.hasArchive = true
            }
        }
        val number = map["number"].trimToNull()
        if (number != null && !number.isBlank()) {
            // A non-numeric channel number becomes 0.
            channel.number = number.toIntOrDefault(0)
        }
        channel.epgId = map[""].trimToNull()
        if (logo != null && !logo.isBlank()) {
            // Relative logo names are resolved against the portal base: "abc.png" becomes baseUrl
            // + "misc/logos/320/abc.png". Only absolute http or https addresses are kept after
            // that.
            if (!logo.contains("//")) {
                logo = api.baseUrl + "misc/logos/320/" + logo
            }
            if (!logo.isBlank() && logo.contains("://") && logo.startsWith("http")) {
                logo.trimToNull()?.let { channel.logo = it }
            }
        }
        result.add(channel)
    }

    /**
     * Three cases. "!" links need a temporary link from the portal. Urls containing "/localhost/"
     * are retried as "!" links. Any other url loses the "!" and the leading command word before
     * the first space.
     */
    override fun getStreamUrl(channel: Channel): String? {
        val str = channel.url ?: return null
        when {
            str.startsWith("!") -> {
                // If re-authentication fails, the stored command without "!" is returned, and it
                // still includes any leading command word.
                return if (!api.authenticate(true)) {
                    str.substringAfter("!")
                } else {
                    val piped = str.substringAfter("!")
                    try {
                        val resp = api.createItvLink(piped)
                        // A response carrying an empty cmd yields null, so the channel is not
                        // playable.
                        if (resp.contains("cmd\":\"\"")) return null
                        val reqCmd = JSONObject(resp).optJSONObject("") ?: return null
                        val tmpLink = reqCmd.optString("cmd") ?: return null
                        if (channel.attributes["tech"] == null) {
                            when {
                                // The first word of the link is its command. When it is one of
                                // these, "tech" is recorded, and this happens only once per
                                // channel because of the null check above.
                                tmpLink.substringBefore(' ') in listOf("ffmpeg", "fm", "rtp", "ffrt", "ffrt2", "ffrt3", "ffrt4") -> {
                                    channel.attributes["tech"] = ""
                                }
                            }
                        }
                        when {
                            tmpLink.contains("http://") -> return "http://" + tmpLink.substringAfter("http://")
                            tmpLink.contains("https://") -> return "https://" + tmpLink.substringAfter("https://")
                        }
                        // Without a scheme, the text after the first space is returned, or the
                        // whole link if it has no space.
                        return tmpLink.substringAfter(' ')
                    } catch (e: Exception) {
                        ErrorReporter.log(e, null)
                    }
                    // Reached only after an exception has been logged.
                    null
                }
            }
            // A toast is shown, the url is prefixed with "!", and the method calls itself again.
            // The recursion goes into the first branch, because the url now starts with "!".
            str.contains("/localhost/") -> {
                ProviderMenus.INSTANCE.quickToast(null, channel.name + " tmp_link error. " + MainApplication.app.getString(R.string.error_stream_not_reachable_no_resource))
                channel.url = "!" + channel.url
                return getStreamUrl(channel)
            }
            else -> return str.substringAfter("!").substringAfter(' ')
        }
    }

    /**
     * The EPG archive-table lookup is tried first and the index rewrite second. The first non-null
     * link wins, otherwise the result is null.
     */
    override fun getArchiveUrl(channel: Channel, show: BroadcastItem, timeShiftMs: Int): String? {
        return listOf(EpgArchiveResolver(), IndexTimeShiftResolver()).firstNotNullOfOrNull { it.resolve(channel, show, timeShiftMs) }
    }

    interface ArchiveLinkResolver {
        fun resolve(channel: Channel, show: BroadcastItem, timeShiftMs: Int): String?
    }

    /** rewrites the /index or /video part of the stream url to index-start-duration */
    inner class IndexTimeShiftResolver : ArchiveLinkResolver {
        /**
         * Example: start 1000, timeShiftMs 60 and lengthSeconds 3600 turn "/index" into
         * "/index-1060-3540". The live stream url is needed first, so a channel with no playable
         * url gets no archive link.
         */
        override fun resolve(channel: Channel, show: BroadcastItem, timeShiftMs: Int): String? {
            val base = getStreamUrl(channel) ?: return null
            val startTimestamp = show.start.toLong() + timeShiftMs
            val duration = show.lengthSeconds() - timeShiftMs

            when {
                // "/index" is checked first. A "/video" url is also rewritten to the
                // "/index-start-duration" form.
                base.contains("/index") -> {
                    archiveEnabled = true
                    return base.replace("/index", "/index-$startTimestamp-$duration")
                }
                base.contains("/video") -> {
                    archiveEnabled = true
                    return base.replace("/video", "/index-$startTimestamp-$duration")
                }
            }
            return null
        }
    }

    /** searches the archive tables of the show's date and of 12h before and after for the record covering the middle of the show */
    inner class EpgArchiveResolver : ArchiveLinkResolver {
        override fun resolve(channel: Channel, show: BroadcastItem, timeShiftMs: Int): String? {
            // With start 1000 and length 3600 the middle is 2800. A record matches when its start
            // <= 2800 <= stop, with both ends inclusive.
            val showMiddle = show.start.toLong() + show.lengthSeconds() / 2
            val timeHours = 12

            val showStart = show.getStartMs()

            // The array is [show date, 12h earlier, 12h later], and reversed it is searched as 12h
            // later, 12h earlier, then the show's date. The search stops at the first date that
            // yields a link.
            arrayOf(TimeFormat.formatTime(showStart), TimeFormat.formatTime(showStart - timeHours * 60 * 60 * 1000L), TimeFormat.formatTime(showStart + timeHours * 60 * 60 * 1000L)).reversed().forEach {
                var found: String? = null
                // The parser sets found from inside its loop, and foundCheck lets the paging loop
                // below stop as soon as that happens.
                val foundCheck = { found != null }

                val parser = fun(data: JSONArray) {
                    for (i in 0 until data.length()) {
                        val obj = data.getJSONObject(i)
                        // Missing or non-numeric timestamps become 0, so a record with stop 0
                        // never matches a positive middle.
                        val startTimestamp = obj.optString("start_timestamp").trimToNull().let { if (it != null) it.toLongOrDefault(0L) else 0L }
                        val stopTimestamp = obj.optString("stop_timestamp").trimToNull().let { if (it != null) it.toLongOrDefault(0L) else 0L }

                        if (startTimestamp <= showMiddle && stopTimestamp >= showMiddle) {
                            val programId = obj.optString("") ?: continue
                            val cmd = "auto /media/" + programId + ""
                            val response = api.request(linkedMapOf("type" to "tv_archive",
                                "action" to "create_link",
                                "cmd" to cmd,
                                "series" to "",
                                "forced_storage" to "",
                                "disable_ad" to "0",
                                "download" to "0",
                                "force_ch_link_check" to "0"),
                                filter = ConnectionLimitFilterCopy(Ref.IntRef().apply { element = 2 }))
                            // A blank or non-object response is replaced by an empty JSONObject
                            // instead of throwing. The link is the text after the first space of
                            // cmd, when there is one.
                            val reqCmd = response.trimToNull().let { if (it != null) JSONObject(it) else JSONObject() }.opt("").let { if (it is JSONObject) it else JSONObject() }
                            val tmpLink = reqCmd.optString("cmd") ?: continue
                            val link = if (tmpLink.contains(' ')) tmpLink.substringAfter(' ') else tmpLink
                            found = link
                            break
                        }
                    }
                }

                val params = linkedMapOf("type" to "", "action" to "get_simple_data_table", "" to "${channel.channelId ?: channel.id}", "date" to it)
                var pageNo = 1
                while (true) {
                    val urlParams = LinkedHashMap(params)
                    urlParams[""] = pageNo.toString()
                    // useCache is false, so every page is fetched again from the portal.
                    val response = api.request(urlParams, filter = MaxPageItemsFilter(Ref.IntRef().apply { element = 2 }), useCache = false)
                    val root = api.parseObject(response)
                    val maxCount = root.optInt("total_items")
                    val pageSize = root.optInt("max_page_items", 10)
                    // Pages = ceil(total / pageSize): 25 items with size 10 give 3. A total of 0
                    // gives 0, so paging stops after the first page.
                    val maxPages = ceil(maxCount.toDouble() / pageSize.toDouble()).toInt().coerceAtMost(Int.MAX_VALUE)
                    // Missing data ends paging for this date only, and the next date is still
                    // searched.
                    val data = root.opt("data") ?: break
                    if (data is JSONArray) {
                        parser(data)
                    }
                    pageNo++
                    if (pageNo > maxPages || foundCheck()) break
                }
                // Returns straight out of resolve for the first date that produced a link.
                found?.let {
                    archiveEnabled = true
                    return it
                }
            }
            return null
        }
    }

    /**
     * Copies VOD detail fields from the portal JSON. "time" is read as minutes: 90 gives 5,400,000
     * ms.
     */
    fun fillVodDetails(item: VodItem, info: JSONObject) {
        item.info.screenshotUri = info.optString("screenshot_uri")
        item.info.description = info.optString("description").trimToNull()
        item.info.durationMs = info.optLong("time", 0) * 60000
        info.optString("director").trimToNull()?.let { item.info.directors = listOf(it) }
        info.optString("actors").trimToNull()?.let { item.info.actors = it.split(',').map(String::trim) }
        // Only the part before '-' is used, so "2015-2016" gives 2015.
        info.optString("year").trimToNull()?.let { item.info.year = it.substringBefore('-').toIntOrDefault(0)}
        info.optString("country").trimToNull()?.let { item.info.countries = it.split(',').map(String::trim) }
        // A relative screenshot becomes baseUrl + the text after "stalker_portal/". This replaces
        // the raw value set from the same field above.
        info.optString("screenshot_uri").trimToNull()?.let { item.info.screenshotUri = if (!it.contains("://")) api.baseUrl + it.substringAfter("stalker_portal/") else it }

        info.optString("genres_str").trimToNull()?.let { item.info.genres = VodGenre.fromNames(it.split(','))
        }
        info.optString("rating_kinopoisk").trimToNull()?.let { item.info.rating = parseDoubleOrDefault(it, 0.0) }
        // At least three date parts are needed. Year >= 2010, month 1..12 and day 1..31 are
        // checked before converting to epoch seconds. Calendar.getInstance keeps the current time
        // of day, so the stored timestamp includes the current hour.
        info.optString("added").trimToNull()?.splitToSequence(*charArrayOf())?.toList().also { dateobj ->
            if (dateobj != null && dateobj.size >= 3) {
                val y = dateobj[0].toIntOrDefault(0)
                val m = dateobj[1].toIntOrDefault(0)
                val d = dateobj[2].toIntOrDefault(0)
                if (y >= 2010 && m in 1..12 && d in 1..31) {
                    // Calendar months are zero based
                    item.info.addedTimestamp = (Calendar.getInstance().apply { set(y, m - 1, d) }.timeInMillis / 1000).toInt()
                }
            }
        }
    }

    /**
     * Falls back through the channel's parameter, then the config parameter, then the device MAC.
     */
    override fun getChannelLink(c: Channel?): String? {
        return c?.getParam("").trimToNull()
                ?: config.params[""]?.trimToNull()
                ?: api.deviceInfo.mac.asString()
    }

    /**
     * forceTrial skips authentication and the resolvers. It returns the url from its scheme
     * onwards, or null when there is no scheme.
     */
    override fun getVodUrl(vodItem: VodItem, forceTrial: Boolean): String? {
        val fallbackUrl = vodItem.url ?: return null
        if (forceTrial) return when {
            fallbackUrl.contains("http://") -> "http://" + fallbackUrl.substringAfter("http://")
            fallbackUrl.contains("https://") -> "https://" + fallbackUrl.substringAfter("https://")
            else -> null
        }
        if (!api.authenticate(true)) return null

        // The resolvers are tried in this order, with DirectResolver used twice, first with true
        // and then with false. The first non-null link wins, and the stored url's scheme part is
        // the fallback.
        val resolved = listOf(VodLinkResolver.FileResolver(), VodLinkResolver.PathResolver(),
            VodLinkResolver.DirectResolver(true), VodLinkResolver.IndexResolver(),
            VodLinkResolver.DirectResolver(false))
            .firstNotNullOfOrNull { it.resolve(api, vodItem) }

        if (resolved != null) return resolved
        return when {
            fallbackUrl.contains("http://") -> "http://" + fallbackUrl.substringAfter("http://")
            fallbackUrl.contains("https://") -> "https://" + fallbackUrl.substringAfter("https://")
            else -> null
        }
    }

    /**
     * A null parent lists the top-level categories of two portal types. A DeferredGroup parent is
     * handled by the first matching branch, either the genre listing of a category or the item
     * listing.
     */
    override fun loadVodItems(parent: VodItem?, progressTracker: LoadStatus): List<VodItem> {
        val results = ArrayList<VodItem>()
        when {
            parent == null -> {
                api.getCategories("").let { results.addAll(it) }
                api.getCategories("series").let { results.addAll(it) }
            }
            parent.type == ChannelType.DeferredGroup && ((parent.groupId as? String)?.endsWith("") ?: false) -> {
                // group key is type:category:alias
                val g = (parent.groupId as String).split(*charArrayOf())
                val group = g[0]
                val category = g[1]
                val alias = g[2]
                val categoryTitles = mutableListOf<Pair<String,String>>()
                val wabence = api.request(linkedMapOf("type" to group, "action" to "get_genres_by_category_alias", "cat_alias" to alias), filter = ConnectionLimitFilterAlt(Ref.IntRef().apply { element = 2 }))
                wabence.trimToNull()?.let {
                    JSONObject(it).optJSONArray("")?.let { array ->
                        for (i in 0 until array.length()) {
                            val obj = array.getJSONObject(i)
                            // "*" entries are skipped. A missing title is stored as "*" and later
                            // shown with the unsorted label.
                            val id = obj.optString("", "*")
                            if ("*" == id) continue
                            val sorted = obj.optString("title").trimToNull().let { title ->
                                if (title == null) "*" else title
                            }
                            categoryTitles.add(Pair(id, sorted))
                        }

                        // Each genre goes through GenreAvailabilityCheck with up to 8 parallel
                        // tasks. Only the pairs it returns become items.
                        val allAvailableCategories = AppServices.runParallel(
                            categoryTitles.asSequence(),
                            GenreAvailabilityCheck(api, category, group),
                            8
                        )

                        // Two fixed entries come first, recently added (__new__) and unsorted (*).
                        // They are added even when no genre passes the check.
                        val new = VodItem(parent, ChannelType.DeferredGroup)
                        new.setTitle(MainApplication.app.getString(R.string.category_recently_added))
                        new.groupId = "${group}:${category}:__new__"
                        results.add(new)

                        val unsorted = VodItem(parent, ChannelType.DeferredGroup)
                        unsorted.setTitle(MainApplication.app.getString(R.string.category_by_unsorted))
                        unsorted.groupId = "${group}:${category}:*"
                        results.add(unsorted)

                        for ((genreId, genreTitle) in allAvailableCategories) {
                            val item = VodItem(parent, ChannelType.DeferredGroup)
                            val channelTitle2 = if (genreTitle != "*") genreTitle else MainApplication.app.getString(R.string.category_by_unsorted)
                            item.setTitle(channelTitle2)
                            item.groupId = "${group}:${category}:${genreId}"
                            results.add(item)
                        }
                    }
                }
            }
            parent.type == ChannelType.DeferredGroup && parent.groupId != null -> {
                // Extra text starting with '{' is parsed into a VodIdentity, which narrows the
                // listing to one movie and season.
                val epgInfo = if (parent.extra != null && parent.extra!!.startsWith('{')) {
                    val idtemp = JSONObject(parent.extra)
                    parent.extra?.let { VodIdentity(idtemp.optString(""),
                        idtemp.optString("").trimToNull(),
                        idtemp.optString("").trimToNull(),
                        idtemp.optString("").trimToNull())
                    }
                } else null
                // Destructuring needs at least three parts, otherwise it throws.
                val (group, category, genreId) = (parent.groupId as String).split(*charArrayOf())

                val params = linkedMapOf("type" to group, "action" to "get_ordered_list")
                var maxPages: Int
                // There are three modes. An identity listing pages without limit. Recently added
                // fetches 5 pages across all categories, or 3 for a single one. A plain genre
                // pages without limit.
                if (epgInfo != null) {
                    params["movie_id"] = epgInfo.vodId
                    params["season_id"] = epgInfo.season ?: "0"
                    params["episode_id"] = "0"
                    params["category"] = category
                    params["genre"] = if (genreId != "__new__") genreId else "*"
                    params[""] = "0"
                    params["sortby"] = "added"
                    params["not_ended"] = "0"
                    params[""] = "0"
                    maxPages = Int.MAX_VALUE
                } else if (genreId == "__new__") {
                    params["category"] = if (category == "__new__") "*" else category
                    params["sortby"] = "added"
                    params["genre"] = "*"
                    maxPages = if (category == "__new__") 5 else 3
                } else {
                    params["category"] = category
                    params["genre"] = genreId
                    maxPages = Int.MAX_VALUE
                }
                // moreCompatible is switched on only for identity listings.
                api.loadPages(params, VodListParser(this, parent, results, epgInfo), maxPages = maxPages, moreCompatible = epgInfo != null)
            }
        }
        return results
    }

    /**
     * Channels that are hidden, or whose group is hidden, get no programme guide. The fetchers run
     * in order, and the first one returning true ends the method. An exception counts as false,
     * and the next fetcher is tried.
     */
    override fun loadProgrammes(channels: Collection<Channel>, state: ChannelSyncState, listener: EpgSource.EpgListener) {
        val epgProvider = EpgProvider(config, api, state)

        val activeChannels = mutableListOf<Channel>()
        channels.forEach tik@ { channel ->
            if (AppServices.statuses.statusOf(channel).hidden == true || AppServices.statuses.groupStatus(channel.group).hidden == true) return@tik
            activeChannels.add(channel)
        }

        for (it in listOf(epgProvider.TableEpgFetcher(), epgProvider.ChannelEpgFetcher(), epgProvider.PerChannelEpgFetcher())) {
            val done = try {
                it.fetch(activeChannels, listener)
            } catch (e: Exception) {
                ErrorReporter.log(e, null)
                false
            }
            if (done) return
        }
    }
}
