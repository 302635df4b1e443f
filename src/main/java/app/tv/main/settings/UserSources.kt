package app.tv.main.settings

import android.app.Activity
import app.guide.browse.BottomSheet
import app.guide.browse.MessageDialog
import app.settings.SettingItem
import app.settings.SettingKey
import app.tv.main.ui.widget.BottomSheetWrapper
import studio.daldefen.ottnavigatos.R
import unnamed.RemoveEpgAction
import unnamed.RemoveVodAction

/**
 * The lists of the user's own guide (UserEpgs) and VOD (UserVods) addresses, opened from the
 * provider settings: an address is removed after a yes (RemoveEpgAction / RemoveVodAction kind 1;
 * no, kind 0, shows the list again), and a typed one is added. The addresses are kept joined by ';'.
 */
object UserSources {
    /** The provider settings' rows that open the two lists. */
    @JvmField
    val rows = listOf(
        SettingItem(title = { it.activity.getString(R.string.cfg_user_epgs) }, onClick = {
            show(it.activity, SettingKey.UserEpgs, R.string.cfg_user_epgs) { kind, sources, name, refresher ->
                RemoveEpgAction(kind, EpgSource(sources, name, refresher)) }
        }),
        SettingItem(title = { it.activity.getString(R.string.cfg_user_vods) }, onClick = {
            show(it.activity, SettingKey.UserVods, R.string.cfg_user_vods) { kind, sources, name, refresher ->
                RemoveVodAction(kind, VodSource(sources, name, refresher)) }
        }))

    private fun show(activity: Activity, key: SettingKey, titleRes: Int,
            remove: (Int, MutableList<String>, String, () -> Unit) -> () -> Unit) {
        val sources = (key.value ?: "").split(';').map { it.trim() }.filter { it.isNotEmpty() }.toMutableList()
        val refresher = { show(activity, key, titleRes, remove) }
        val sheet = BottomSheet(activity.getString(titleRes))
        for (name in sources) {
            sheet.addItem(label = name, action = {
                BottomSheetWrapper.showConfirm(activity, activity.getString(R.string.remove_address), name,
                    remove(0, sources, name, refresher), remove(1, sources, name, refresher))
            })
        }
        sheet.addItem(labelRes = R.string.btn_add_address, action = {
            MessageDialog(activity.getString(R.string.btn_add_address)).show(activity, null) { text ->
                if (text.isNotBlank() && text.trim() !in sources) {
                    sources += text.trim()
                    SettingKey.preferences.edit().putString(key.key, sources.joinToString(";")).apply()
                }
                refresher()
            }
        })
        sheet.show(activity)
    }
}
