package app.settings

import app.MainApplication
import app.guide.browse.BottomSheet
import app.tv.core.ui.browse.PlaybackMenu
import studio.daldefen.ottnavigatos.R

/**
 * Which actions the player's action menu (PlaybackMenu.showPicker) lists: the HUD settings' "Menu
 * items" row shows each with a check while it is listed, and a click hides or lists it again. The
 * hidden actions' keys are kept in the preferences under HIDDEN_KEY, comma-separated.
 */
object MenuItemVisibility {
    const val HIDDEN_KEY = "HudMenuHidden"

    private fun hidden(): Set<String> =
            SettingKey.preferences.getString(HIDDEN_KEY, null)?.split(',')?.filter { it.isNotEmpty() }?.toSet() ?: emptySet()

    @JvmStatic
    fun isShown(action: PlayerAction): Boolean = action.key !in hidden()

    /** title: the sheet's title, null for the row's; onChanged: what runs after a change, if anything. */
    @JvmStatic
    fun show(ctx: SettingsContext, title: String?, onChanged: (() -> Unit)?) {
        val sheet = BottomSheet(title ?: MainApplication.app.getString(R.string.pla_menu_item_visibility))
        for (action in PlaybackMenu.MENU) {
            sheet.addItem(label = action.labelSupplier.invoke(), checked = isShown(action), action = {
                val keys = hidden().toMutableSet()
                if (!keys.remove(action.key)) keys += action.key
                SettingKey.preferences.edit().putString(HIDDEN_KEY, keys.joinToString(",")).apply()
                onChanged?.invoke()
            })
        }
        sheet.show(ctx.activity)
    }
}
