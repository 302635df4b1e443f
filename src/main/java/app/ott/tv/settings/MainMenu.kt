package app.ott.tv.settings

import android.app.Activity
import app.guide.browse.BottomSheet
import app.providers.ProvidersScreen
import app.MainApplication
import app.ott.core.ui.settings.SettingsDialog
import studio.daldefen.ottnavigatos.R

/**
 * The main menu, opened from the main screen's menu button: its items open the app's managers and
 * the settings, and the screens opened from it (the provider manager) come back to it through show.
 * The flag is not read here.
 */
object MainMenu {
    @JvmStatic
    fun show(activity: Activity, flag: Boolean) {
        BottomSheet(MainApplication.app.getString(R.string.main_menu))
            .addItem(labelRes = R.string.menu_qs_provider, action = { ProvidersScreen().show(activity) })
            .addItem(labelRes = R.string.menu_settings, action = { SettingsDialog().show(activity) })
            .show(activity)
    }
}
