package tv.core.extra.promo

import android.app.Activity
import android.view.View

/**
 * Stand-in for the in-player ad service, which can't be had here: it makes no ad view and shows
 * no ads.
 */
object Promo {
    @JvmStatic
    fun createView(parent: View, activity: Activity, visible: Boolean): View? = null

    @JvmStatic
    fun pause(view: View?, activity: Activity) {
    }

    @JvmStatic
    fun resume(view: View?, activity: Activity, ads: Boolean, visible: Boolean) {
    }

    @JvmStatic
    fun showFullscreen(activity: Activity) {
    }
}
