package tv.core.app

import android.view.View
import studio.daldefen.ottnavigatos.PlayerActivity

/** Blacks the video out while the channel switches (BlackOnChSwitch); the started stream shows it again. */
class BlackoutTask(@Suppress("UNUSED_PARAMETER") unused: Any?, @Suppress("UNUSED_PARAMETER") unused2: Any?, val activity: PlayerActivity) : Runnable {
    override fun run() {
        activity.blackEffectView?.visibility = View.VISIBLE
    }
}
