/*
 * Turns M3U playlist text into attribute maps and hands each finished channel entry to callbacks.
 * The main constructor reads lines from a queue of readers and gathers directive attributes into
 * one EnumMap per reader. A following stream URL sends that map to onEntryLine and then clears it.
 * Some '#' directives are parsed as a whole and passed to onEntry at once. Include URLs are
 * fetched and queued as new readers after the current one ends. Tag values are found by
 * parseAttributes, which uses the lazy attributeIndex map from tag strings to the attributes they
 * fill.
 */
package app.epg.parse

import app.iptv.provider.UrlPatterns
import app.net.fetch.HttpSource
import app.net.fetch.HttpSource.FetchContext
import app.settings.SettingKey
import app.text.index.ProviderMenus
import text.util.isNumberChar
import text.util.splitOn
import text.util.trimToNull
import text.util.unquoteOrNull
import app.common.ErrorReporter
import unnamed.NativeLib
import java.io.BufferedReader
import java.io.IOException
import java.io.StringReader
import java.util.EnumMap
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue

class M3uParser {

    /**
     * Each constant is one entry field. primaryTag and altTag name the tag it is read from.
     * Constants with a null primaryTag have no aliases and no index entry, so only the dedicated
     * parsers or callers fill them.
     */
    enum class Attribute (
        val primaryTag: String?,
        val altTag: String? = null
    ) {
        NAME                    (null),

        HEAD_URL_EPG            (""),
        HEAD_URL_TVG            ("", ""),
        HEAD_URL_LOGO           ("url-logo"),
        HEAD_CATCHUP            ("catchup"),
        /**
         * HEAD_CATCHUP_TYPE and CATCHUP_TYPE share "catchup-type". attributeIndex lists both under
         * that key, so one value found on a line is written to both.
         */
        HEAD_CATCHUP_TYPE       ("catchup-type"),
        HEAD_CATCHUP_TIME       ("catchup-time"),
        HEAD_CATCHUP_DAYS       ("catchup-days"),
        HEAD_CATCHUP_SOURCE     ("catchup-source"),
        HEAD_MAX_CONN           ("max-conn"),
        HEAD_BILLED_TILL        ("billed-till"),
        HEAD_BILLED_MSG         ("billed-msg"),

        CH_NUMBER               ("ch-number"),
        GROUP_TITLE             ("group-title"),
        PARENT_CODE             ("parent-code"),

        CH_ID                   (""),
        TVG_ID                  (""),
        TVG_NAME                (""),
        TVG_LOGO                (""),
        TVG_REC                 (""),

        CATCHUP                 ("catchup"),
        CATCHUP_ENABLE          ("catchup-enable"),
        CATCHUP_TYPE            ("catchup-type"),
        CATCHUP_SOURCE          ("catchup-source"),
        CATCHUP_TIME            ("catchup-time"),
        CATCHUP_DAYS            ("catchup-days"),

        CONTENT_TYPE            ("content-type"),
        TIMESHIFT               ("timeshift"),
        TYPE                    ("type"),
        ADULT                   ("adult"),
        TVG_SHIFT               ("tvg-shift"),

        USER_AGENT              (null),
        REFERRER                (null),
        AUDIO_TRACK             ("audio-track"),

        DRM_TYPE                (null),
        DRM_KEY                 (null),
        DRM_URL                 (null),

        HTTP_HEADERS            (null);

        // Search patterns in the form " <tag>=" for the primary and the alternative tag
        val tagAliases by lazy {
            // Without a primary tag the alias list is empty, and parseAttributes has nothing to
            // search for this attribute.
            val tag = primaryTag ?: return@lazy emptyList<String>()
            val tagName = NativeLib.INSTANCE.decodeValue(tag)
            val altTagName = altTag?.let { NativeLib.INSTANCE.decodeValue(it) }
            // The leading space and trailing '=' make a match start at a separate word and end at
            // the tag itself. For example, " catchup=" does not match inside " catchup-type=".
            if (altTagName == null) listOf(" $tagName=") else listOf(" $tagName=", " $altTagName=")
        }
    }

    /**
     * Both callbacks receive the parser's own map, which is cleared or changed right after the
     * call returns. A listener must copy anything it keeps.
     */
    class Listener (
        val onEntry: ((MutableMap<Attribute, String?>) -> Unit)?,
        val onEntryLine: ((MutableMap<Attribute, String?>, String) -> Unit)?
    )

    /**
     * Lets callers use parseLine and the parse helpers without running the reader loop.
     */
    constructor()

    constructor(source: BufferedReader, listener: Listener) {

        /**
         * Fetched includes are appended here and read after the current reader is exhausted.
         * Includes found inside includes are queued the same way.
         */
        val sources = ConcurrentLinkedQueue<BufferedReader>()
        sources.add(source)

        while (true) {
            val source = sources.poll() ?: break
            // A fresh map per reader keeps attributes from one source out of the next.
            val dstEntry = EnumMap<Attribute, String?>(Attribute::class.java)

            while (true) {
                val line = source.readLine() ?: break

                if (line.isEmpty()) {
                    continue
                }

                if (line[0] == '#') {

                    if (line.startsWith("")) {
                        // Clearing before and after keeps this line's attributes apart from both
                        // pending channel attributes and the next entry.
                        dstEntry.clear()
                        parseAttributes(line, dstEntry)
                        listener.onEntry?.invoke(dstEntry)
                        dstEntry.clear()
                    }

                    else if (line.startsWith("#EXTINF")) {
                        // Does not clear the map, so directives seen before #EXTINF still apply to
                        // the channel.
                        parseExtInf(line, dstEntry)
                    }

                    else if (line.startsWith("")) {
                        (line.substringAfter(':')).trimToNull()?.let {
                            dstEntry[Attribute.GROUP_TITLE] = it
                        }
                    }

                    else if (line.startsWith("")) {
                        parseHttpHeader(line, dstEntry)
                    }

                    else if (line.startsWith("#KODIPROP:")) {
                        parseKodiProp(line, dstEntry)
                    }
                }

                else {

                    // A web URL counts as an include when the entry is marked as a playlist, or
                    // when it has neither a logo nor a name.
                    if (UrlPatterns.httpSchemes.any { line.startsWith(it) }
                        && (dstEntry.isPlaylist() || !dstEntry.containsKey(Attribute.TVG_LOGO) && !dstEntry.containsKey(Attribute.NAME))) {

                        // Playlist-marked entries are always fetched. Bare URLs are fetched only
                        // when the FollowIncludes setting is on.
                        if (dstEntry.isPlaylist() || SettingKey.FollowIncludes.isEnabled) {

                            try {
                                // The download is capped at 1 MB. Content that fails the prefix
                                // check is not queued, and a toast shows the entry's values.
                                val id = HttpSource.fetch(line, FetchContext(maxMegabytes = 1))
                                if (id.startsWith("")) {
                                    sources.add(BufferedReader(StringReader(id)))
                                } else {
                                    ProviderMenus.INSTANCE.quickToast(null, "Incorrect include " + dstEntry.values)
                                }
                            } catch (ex: IOException) {
                                // an include that cannot be read is skipped
                            } catch (ex: Exception) {
                                // Other failures are reported, and parsing continues with the next
                                // line.
                                ErrorReporter.report(ex, null)
                            }
                        }

                        // Cleared whether or not anything was fetched, so an include URL never
                        // reaches onEntryLine.
                        dstEntry.clear()
                        continue
                    }

                    // A stream line is emitted only when the entry has a NAME from parseExtInf.
                    // Otherwise the line is ignored and the gathered attributes stay for the next
                    // line.
                    if (UrlPatterns.supportedSchemes.any { line.startsWith(it) } && dstEntry.containsKey(Attribute.NAME)) {

                        if (dstEntry.isNotEmpty()) {

                            // A group value containing ';' is split. The entry is sent once per
                            // piece, with GROUP_TITLE replaced by that piece each time.
                            val mergedId = dstEntry[Attribute.GROUP_TITLE]
                            if (mergedId != null && mergedId.contains(';')) {
                                mergedId.splitToSequence(*charArrayOf()).forEach {
                                    dstEntry[Attribute.GROUP_TITLE] = it
                                    listener.onEntryLine?.invoke(dstEntry, line)
                                }
                            } else {
                                listener.onEntryLine?.invoke(dstEntry, line)
                            }
                        }

                        dstEntry.clear()
                    }
                }
            }
        }
    }

    /**
     * Handles a single directive line supplied by the caller. It covers #EXTINF, group, header and
     * #KODIPROP lines but no URLs or onEntry lines. Its group branch takes the second piece from
     * splitOn(':') without the constructor's blank check.
     */
    fun parseLine(source: String, data: MutableMap<Attribute, String?>) {

        if (source.startsWith("#EXTINF")) {
            parseExtInf(source, data)
        }

        else if (source.startsWith("")) {
            data[Attribute.GROUP_TITLE] = source.splitOn(':')[1].trim()
        }

        else if (source.startsWith("")) {
            parseHttpHeader(source, data)
        }

        else if (source.startsWith("#KODIPROP:")) {
            parseKodiProp(source, data)
        }

    }

    /**
     * Compared exactly with "playlist". Stored values keep the line's original case, so "Playlist"
     * does not match.
     */
    fun EnumMap<Attribute, String?>.isPlaylist() : Boolean {
        return get(Attribute.CONTENT_TYPE) == "playlist" || get(Attribute.TYPE) == "playlist"
    }

    /**
     * The name is the text after the last comma, so a name containing a comma keeps only its last
     * part. For example, "#EXTINF:-1,My [COLOR red]HD[/COLOR] Channel" yields "My  Channel", with
     * only the first color block removed and only the ends trimmed.
     */
    fun parseExtInf(line: String, dstInfo: MutableMap<Attribute, String?>) {

        var idx: Int
        var idxb = -1
        // With no comma the name is empty, and NAME is left unset.
        var extId = line.substringAfterLast(',', "").trim()

        if (extId.isNotEmpty() && extId.indexOf('[') != -1) {
            // Drop a "[color ...]...[/color]" block from the name
            if (extId.lowercase(Locale.getDefault()).indexOf("[color").also { idx = it } != -1
                && extId.lowercase(Locale.getDefault()).indexOf("[/color]").also { idxb = it } > idx) {

                val extIdOld = extId
                extId = (extIdOld.substring(0, idx) + extIdOld.substring(idxb + "[/color]".length)).trim { it <= ' ' }
            }
        }

        if (extId.isNotEmpty()) {
            dstInfo[Attribute.NAME] = extId
        }

        // Attributes are read from the whole line, including the name part after the comma.
        parseAttributes(line, dstInfo)
    }

    fun parseHttpHeader(line: String, dstInfo: MutableMap<Attribute, String?>) {

        // Destructuring needs two pieces. A list with one piece makes it throw
        // IndexOutOfBoundsException out to the caller.
        val (headerId, headerVal) = line.substringAfter("").trim().split(*charArrayOf(), limit = 2)
        when (headerId.trim()) {
            "http-user-agent" -> dstInfo[Attribute.USER_AGENT] = headerVal.unquoteOrNull()
            "http-referrer" -> dstInfo[Attribute.REFERRER] = headerVal.unquoteOrNull()
        }
    }

    fun parseKodiProp(line: String, dstInfo: MutableMap<Attribute, String?>) {

        val (tagId, tagVal) = line.substringAfter(':').trim().split(*charArrayOf(), limit = 2)
        when (tagId.trim()) {
            "inputstream.adaptive.license_type" -> dstInfo[Attribute.DRM_TYPE] = tagVal.trimToNull()
            "inputstreamaddon" -> {} // empty
            "inputstream.adaptive.license_key" -> {

                if (tagVal.startsWith("http://") || tagVal.startsWith("https://")) {
                    dstInfo[Attribute.DRM_URL] = tagVal.trimToNull()
                } else {
                    dstInfo[Attribute.DRM_KEY] = tagVal.trimToNull()
                }
            }
            "inputstream.adaptive.manifest_type" -> {} // empty
            "inputstream.adaptive.stream_headers" -> dstInfo[Attribute.HTTP_HEADERS] = tagVal.trimToNull()
        }
    }

    fun parseAttributes(line: String, dstInfo: MutableMap<Attribute, String?>) {

        // Tokens come from a lowercased copy so they can match the index keys. Values are still
        // cut from the original line, so they keep their case.
        val tokenLine = if (line.isEmpty()) line else line.lowercase(Locale.getDefault())

        tokenLine.splitToSequence(*charArrayOf()).forEach { token ->

            val tags = attributeIndex.value[token] ?: return@forEach

            // Only the aliases of the first attribute listed for the token are searched. The value
            // found is then given to every attribute in that list.
            tags.first().tagAliases.forEach { tag ->

                val beginIdx = line.indexOf(tag, 0, true)
                if (beginIdx == -1) {
                    return@forEach
                }

                val valIdx = beginIdx + tag.length
                val attrVal = when {
                    // A quoted value runs to the next quote. An unclosed quote, or text that is
                    // blank after trimming, gives null.
                    line.length > valIdx + 2 && line[valIdx] == '"' -> {
                        line.indexOf('"', valIdx + 1).takeIf { it != -1 }
                            ?.let { (line.substring(valIdx + 1, it)).trimToNull() }
                    }
                    // The length check needs at least one character after the first number
                    // character. A number that is the very last character of the line is not read.
                    line.length > valIdx + 1 && line[valIdx].isNumberChar -> {

                        // The value runs to the last of the consecutive number characters
                        var endIdx = valIdx
                        while (endIdx < line.lastIndex && line[endIdx + 1].isNumberChar) {
                            endIdx++
                        }

                        (line.substring(valIdx..endIdx)).trimToNull()
                    }
                    else -> null
                }

                // If both aliases are found, the second one's value overwrites the first.
                if (attrVal != null) {
                    tags.forEach {
                        dstInfo[it] = attrVal
                    }
                }
            }
        }
    }

    companion object {

        // Maps every tag to the attributes it fills
        val attributeIndex: Lazy<Map<String, ArrayList<Attribute>>> = lazy {

            val attrLoc = LinkedHashMap<String, ArrayList<Attribute>>()
            Attribute.values().forEach { attr ->

                attr.primaryTag?.let { it ->
                    (attrLoc[it] ?: ArrayList<Attribute>().apply { attrLoc[it] = this }).add(attr)
                }

                attr.altTag?.let { it ->
                    (attrLoc[it] ?: ArrayList<Attribute>().apply { attrLoc[it] = this }).add(attr)
                }
            }
            attrLoc
        }
    }
}
