package app.epg.parse

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * How a playlist builds the address of a past broadcast (the M3U `catchup` attribute). apply turns
 * the live or catch-up-source address into the archive address for a start time in seconds.
 * Append (ordinal 8) is applied by the caller, which appends the source to the stream address.
 */
enum class CatchupType(val key: String, private val label: String) {
    Default("default", "Default"),
    Shift("shift", "Shift (utc, lutc)"),
    Timeshift("timeshift", "Timeshift (timeshift, timenow)"),
    Archive("archive", "Archive (archive)"),
    Flussonic("flussonic", "Flussonic"),
    FlussonicHls("flussonic-hls", "Flussonic HLS"),
    FlussonicTs("flussonic-ts", "Flussonic TS"),
    Xc("xc", "Xtream Codes"),
    Append("append", "Append"),
    Vod("vod", "VOD");

    /** What apply needs: the catch-up source, the provider's settings (ChannelRepository.Provider) and the start in seconds. */
    class ApplyArgs(@JvmField val source: String?, @JvmField val config: Any?, @JvmField val start: Int)

    fun label(): String = label

    fun apply(url: String, args: ApplyArgs): String {
        val start = args.start.toLong()
        val now = System.currentTimeMillis() / 1000
        return when (this) {
            Shift -> withQuery(url, "utc=$start&lutc=$now")
            Timeshift -> withQuery(url, "timeshift=$start&timenow=$now")
            Archive -> withQuery(url, "archive=$start")
            Flussonic -> if (isHls(url)) flussonicHls(url, start) else flussonicTs(url, start)
            FlussonicHls -> flussonicHls(url, start)
            FlussonicTs -> flussonicTs(url, start)
            Xc -> xtream(url, start, now)
            Default, Append, Vod -> url
        }
    }

    companion object {
        /** The type whose key is the value (case-insensitive; "fs" stands for flussonic), or null. */
        @JvmStatic
        fun parse(value: String?): CatchupType? {
            val key = value?.trim()?.lowercase(Locale.ROOT) ?: return null
            if (key == "fs") return Flussonic
            return values().firstOrNull { it.key == key }
        }

        private fun withQuery(url: String, query: String): String =
            url + (if (url.contains('?')) "&" else "?") + query

        private fun splitQuery(url: String): Pair<String, String> {
            val at = url.indexOf('?')
            return if (at < 0) Pair(url, "") else Pair(url.substring(0, at), url.substring(at))
        }

        private fun isHls(url: String) = splitQuery(url).first.endsWith(".m3u8")

        /** .../name.m3u8?q becomes .../name-START-now.m3u8?q */
        private fun flussonicHls(url: String, start: Long): String {
            val (path, query) = splitQuery(url)
            val dir = path.substringBeforeLast('/')
            val name = path.substringAfterLast('/').substringBeforeLast(".m3u8").ifEmpty { "index" }
            return "$dir/$name-$start-now.m3u8$query"
        }

        /** .../channel/mpegts?q becomes .../channel/timeshift_abs-START.ts?q */
        private fun flussonicTs(url: String, start: Long): String {
            val (path, query) = splitQuery(url)
            return path.substringBeforeLast('/') + "/timeshift_abs-$start.ts$query"
        }

        /** host/live/user/pass/id.ext becomes host/timeshift/user/pass/MINUTES/yyyy-MM-dd:HH-mm/id.ts */
        private fun xtream(url: String, start: Long, now: Long): String {
            val (path, query) = splitQuery(url)
            val parts = path.split('/')
            val live = parts.indexOf("live")
            if (live < 0 || parts.size < live + 4) return url
            val minutes = maxOf(1L, (now - start) / 60)
            val time = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.ROOT).format(start * 1000)
            val id = parts[live + 3].substringBeforeLast('.')
            return (parts.subList(0, live) + listOf("timeshift", parts[live + 1], parts[live + 2], "$minutes", time, "$id.ts"))
                .joinToString("/") + query
        }
    }
}
