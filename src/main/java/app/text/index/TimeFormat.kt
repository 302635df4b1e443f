package app.text.index

import android.content.res.Resources
import android.text.format.DateUtils
import app.common.ErrorReporter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Formats and parses the times the app shows and exchanges. Shown times include the display shift. */
object TimeFormat {
    /** Whether dates read with [dateFormat] are in UTC rather than local time. */
    @JvmField
    var useUtc = false

    /** Date and time as portals give them, e.g. an account's expiry date. */
    @JvmField
    val dateFormat: ThreadLocal<DateFormat> = ThreadLocal.withInitial {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { if (useUtc) timeZone = TimeZone.getTimeZone("UTC") }
    }

    private fun shown(pattern: String, ms: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(ms + ErrorReporter.clockOffset)

    /** Clock time, e.g. "21:05". */
    @JvmStatic
    fun formatTime(ms: Long): String = shown("HH:mm", ms)

    /** Time as a server in [timeZone] expects it in archive requests, e.g. "2024-03-01:21-05". */
    @JvmStatic
    fun formatTime(ms: Long, timeZone: String?): String =
        SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).apply {
            if (timeZone != null) this.timeZone = TimeZone.getTimeZone(timeZone)
        }.format(ms)

    /** Day and month, e.g. "01.03". */
    @JvmStatic
    fun formatDate(ms: Long): String = shown("dd.MM", ms)

    /** Weekday and date, e.g. "Fri, 1 Mar"; equal for two times of the same day. */
    @JvmStatic
    fun formatDay(ms: Long): String = shown("EEE, d MMM", ms)

    /** Stamp for file names, e.g. "20240301-210500". */
    @JvmStatic
    fun formatTimestamp(ms: Long): String = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(ms)

    /** A length of time, e.g. "1:30:00" or "4:05". */
    @JvmStatic
    fun formatDuration(ms: Long): String {
        val s = ms / 1000
        return if (s >= 3600) String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
        else String.format(Locale.US, "%d:%02d", s / 60, s % 60)
    }

    /** How far [ms] lies from now, e.g. "2 hours ago" or "in 5 minutes". */
    @JvmStatic
    fun formatRelative(ms: Long, resources: Resources?): String =
        DateUtils.getRelativeTimeSpanString(ms, System.currentTimeMillis() + ErrorReporter.timeOffset,
            DateUtils.MINUTE_IN_MILLIS).toString()

    /** A start [minutes] from now, e.g. "in 2 minutes". */
    @JvmStatic
    fun formatMinutes(resources: Resources?, minutes: Long): String =
        formatRelative(System.currentTimeMillis() + ErrorReporter.timeOffset + minutes * 60000, resources)

    /** XMLTV time ("20240301210500 +0100", zone optional and then UTC) in ms. */
    @JvmStatic
    fun parseTimestamp(text: String): Long {
        val parts = text.trim().split(' ')
        val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        val local = format.parse(parts[0].take(14))!!.time
        val zone = parts.getOrNull(1) ?: return local
        val sign = if (zone.startsWith("-")) -1 else 1
        val digits = zone.trimStart('+', '-')
        return local - sign * (digits.take(2).toLong() * 3600000 + digits.drop(2).take(2).toLong() * 60000)
    }

    /** Archive length in hours for a number of days. */
    @JvmStatic
    fun fromDays(days: Int): Int = days * 24
}
