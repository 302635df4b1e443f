package tv.core.app.util

import android.app.Activity
import android.os.Build
import android.provider.Settings
import android.widget.TextView
import app.MainApplication
import app.iptv.core.model.Channel
import app.text.index.ProviderMenus

/** The player screen's view helpers, over ProviderMenus. */
object UiUtil {
    /** Whether the app may draw over other apps (always on before Android 6). */
    val overlaysAllowed: Boolean
        get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(MainApplication.app)

    fun channelTitle(view: TextView, channel: Channel): String = ProviderMenus.INSTANCE.formatChannelName(view, channel)

    fun toast(activity: Activity, text: String) {
        ProviderMenus.showToast(activity, text)
    }

    fun dpToPx(dp: Int): Int = ProviderMenus.INSTANCE.dpToPx(dp)

    fun screenSize(activity: Activity): Pair<Int, Int> = ProviderMenus.INSTANCE.getScreenSize(activity)

    /** Asks for the parental code; the right code runs onSuccess (extend keeps the lists unlocked for a while). */
    fun askPin(activity: Activity, extend: Boolean, onSuccess: Runnable) {
        ProviderMenus.INSTANCE.unlockRestricted(activity, extend) { onSuccess.run() }
    }
}
