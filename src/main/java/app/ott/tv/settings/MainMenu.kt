package app.ott.tv.settings

import android.app.Activity
import app.ContentFragment
import app.channel.list.AppServices
import app.epg.parse.vod.VodItem
import app.guide.browse.BottomSheet
import app.guide.browse.MessageDialog
import app.iptv.core.model.Channel
import app.providers.ProvidersScreen
import app.MainApplication
import app.ott.core.ui.channels.export.ListEditor
import app.settings.SettingsContext
import app.text.index.ProviderMenus
import java.io.File
import studio.daldefen.ottnavigatos.R
import unnamed.ChannelListExporter
import unnamed.ChannelSearchAction
import unnamed.PlayerPrefsResetAction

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
            .addItem(labelRes = R.string.menu_settings, action = PlayerPrefsResetAction(2, SettingsContext(activity)))
            .addItem(labelRes = R.string.search_bar, action = { search(activity) })
            .addItem(labelRes = R.string.menu_export_lists, action = { export(activity) })
            .show(activity)
    }

    /**
     * The search screen: the typed words find channels by name or current show and VOD items by
     * title (ChannelSearchAction kinds 0 and 1); a hit opens as it does from the channel lists.
     */
    private fun search(activity: Activity) {
        MessageDialog(activity.getString(R.string.search_bar)).show(activity, null) { text ->
            val words = text.split(' ').filter { it.isNotBlank() }
            val hits = BottomSheet(text)
            var found = false
            ChannelSearchAction(0, words, { channel: Channel ->
                found = true
                hits.addItem(label = channel.displayName(), action = { ContentFragment.openChannel(activity, channel.group, channel) })
            }).invoke()
            ChannelSearchAction(1, words, { item: VodItem ->
                found = true
                hits.addItem(label = item.info.title, action = { AppServices.vodLoader.startVod(activity, item, true, false) })
            }).invoke()
            if (found) hits.show(activity)
            else ProviderMenus.showToast(activity, activity.getString(R.string.error_search_nothing_found))
        }
    }

    /**
     * The channel manager's export menu: each item writes one list (ChannelListExporter kinds 0-5)
     * as a text file into the app's "lists" folder.
     */
    private fun export(activity: Activity) {
        val editor = ListEditor(File(activity.getExternalFilesDir(null), "lists"))
        val sheet = BottomSheet(activity.getString(R.string.menu_export_lists))
        // Each kind's list and status labels, as ChannelListExporter titles the list it writes.
        val titles = listOf(R.string.cfg_channel_manager_categories to 0, R.string.cfg_channel_manager_channels to 0,
            R.string.cfg_channel_manager_categories to R.string.ch_manage_status_hidden,
            R.string.cfg_channel_manager_channels to R.string.ch_manage_status_hidden,
            R.string.cfg_channel_manager_channels to R.string.access_restricted,
            R.string.cfg_channel_manager_channels to R.string.category_by_favorite)
        titles.forEachIndexed { kind, (list, status) ->
            val title = activity.getString(list) + if (status != 0) ": " + activity.getString(status) else ""
            sheet.addItem(label = title, action = {
                ChannelListExporter(kind, editor).invoke()
                ProviderMenus.showToast(activity, editor.folder.path)
            })
        }
        sheet.show(activity)
    }
}
