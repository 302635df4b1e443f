package app.stalker.epg

/** The editor's name for StalkerUtilKt. */
object StalkerUtil {
    fun generateMacAddress(): String = StalkerUtilKt.generateMacAddress()
}
