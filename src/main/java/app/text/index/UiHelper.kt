package app.text.index

import android.widget.TextView
import app.MainApplication
import app.iptv.core.model.Channel
import app.settings.SettingKey
import java.util.concurrent.ConcurrentHashMap

object UiHelper {
    /** Whether an activity answers an intent, by name, once looked up. */
    @JvmField
    val intentAvailability = ConcurrentHashMap<String, Boolean>()

    /** Channel numbers show always (1), never (-1) or, by default (0), on TV devices. */
    fun showChannelNumber(channel: Channel, view: TextView?): Boolean = when (SettingKey.ShowChannelNumbers.intValue()) {
        1 -> true
        -1 -> false
        else -> MainApplication.app.isTv()
    }
}
