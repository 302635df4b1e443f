package app.tv.main.util

import android.util.Log

/** The app's event log (screens, actions, watched channels) and error log. */
object Logger {
    @JvmStatic
    fun logEvent(vararg parts: String?) {
        Log.i("Logger", parts.filterNotNull().joinToString(" "))
    }

    @JvmStatic
    fun logWatched(title: String?) = logEvent("watched", title)

    @JvmStatic
    fun logError(error: Throwable) {
        Log.w("Logger", error)
    }

    @JvmStatic
    fun error(error: Throwable) = logError(error)
}
