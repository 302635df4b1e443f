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
}
