package app.providers

import app.MainApplication
import app.text.index.ProviderMenus
import app.text.index.TimeFormat

/** The cache-only read policy of ChannelStore.readCache: the guide grid reads no guide file while it scrolls. */
object CPCache

/** A channel source adapter whose programmes come from the guide. */
open class AdapterEpg

/** A guide adapter whose past programmes also play from the channel's archive. */
class AdapterPastEpg : AdapterEpg()

/** This many dp in pixels. */
val Int.dpToPx: Int
    get() = ProviderMenus.dpToPx(this)

/** The string of this resource id. */
fun Int.getStringRes(): String = MainApplication.app.getString(this)

/** The start of the hour holding this time (ms). */
fun Long.hourStart(): Long = this / 3_600_000L * 3_600_000L

/** The day of this time, as the guide shows dates. */
fun Long.formatTimeDate(): String = TimeFormat.formatDate(this)

/** The time of day of this time. */
fun Long.formatTime(): String = TimeFormat.formatTime(this)
