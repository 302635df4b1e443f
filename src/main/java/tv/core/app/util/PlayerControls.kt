package tv.core.app.util

import app.text.index.CompatUtils
import tv.core.app.video.VideoPlayer

/** Volume steps of the player, and when the last fullscreen ad was shown. */
object PlayerControls {
    /** When the last fullscreen ad was shown (ms); no ad has been shown here. */
    @JvmStatic
    var lastAdShownAt = 0L

    fun lastAdShown(): Long = lastAdShownAt

    /** One volume step up (1) or down (-1), as CompatUtils.adjustVolume does it. */
    fun changeVolume(direction: Int, player: VideoPlayer): Boolean = CompatUtils.adjustVolume(direction, player)
}
