package app.ott.tv.settings

import android.app.Activity
import app.ContentFragment
import studio.daldefen.ottnavigatos.MainActivity

/**
 * The main menu: the launcher tiles of the main screen. Screens opened from it (the provider
 * manager) come back to it through show.
 */
object MainMenu {
    @JvmStatic
    fun show(activity: Activity, flag: Boolean) {
        val content = (activity as? MainActivity)?.contentFragment ?: return
        ContentFragment.popTo(content, false, false, 3)
    }
}
