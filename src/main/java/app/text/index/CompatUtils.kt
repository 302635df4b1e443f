package app.text.index

import android.media.AudioManager
import android.os.Build
import android.text.Html
import app.MainApplication

/** Helpers that differ between Android versions. */
object CompatUtils {
    @JvmField
    var audioManager: AudioManager? = null

    /** Text with HTML entities and tags resolved. */
    @JvmStatic
    fun htmlDecode(text: String?): String =
        if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(text ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        else @Suppress("DEPRECATION") Html.fromHtml(text ?: "").toString()

    /** When the app was first installed on this device, in ms. */
    @JvmStatic
    fun installTime(): Long = MainApplication.app.run { packageManager.getPackageInfo(packageName, 0).firstInstallTime }

    /**
     * One volume step up (direction 1) or down (-1): with ManualVolume the player's own volume
     * (percent under "121", steps of 10 within 0..100), otherwise the system's music stream.
     * False when the volume can't be changed (fixed, or refused by the system).
     */
    @JvmStatic
    fun adjustVolume(direction: Int, player: app.player.BasePlayer): Boolean {
        if (app.settings.SettingKey.ManualVolume.isEnabled) {
            val tracker = app.channel.list.AppServices.eventTracker
            tracker.putInt("121", (tracker.getInt("121", 100) + direction * 10).coerceIn(0, 100))
            player.applyVolume()
            return true
        }
        val manager = audioManager ?: (MainApplication.app.getSystemService("audio") as AudioManager).also { audioManager = it }
        return try {
            if (Build.VERSION.SDK_INT >= 21 && manager.isVolumeFixed) false
            else {
                manager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        if (direction > 0) AudioManager.ADJUST_RAISE else AudioManager.ADJUST_LOWER, 0)
                true
            }
        } catch (e: SecurityException) {
            false
        }
    }
}
