package tv.core.app.settings

/** Fixed waits of the player (ms). */
object Intervals {
    /** A fullscreen ad waits this long after the channel numbers were refreshed and after the last ad. */
    object Ads {
        const val sinceRefresh = 10 * 60000L
        const val sinceLastAd = 30 * 60000L
    }
}
