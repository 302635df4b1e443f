package app.ott.core.ui.settings

import android.app.Activity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import app.MainApplication
import app.channel.list.AppServices
import app.data.ChannelRepository
import app.guide.browse.BottomSheet
import app.guide.browse.DialogRef
import app.guide.browse.MessageDialog
import app.settings.ExtendedSettings
import app.settings.MainSettings
import app.settings.PlayerSettings
import app.settings.SettingItem
import app.settings.SettingKey
import app.settings.SettingsContext
import app.text.index.ProviderMenus
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder
import net.steamcrafted.materialiconlib.MaterialIconView
import studio.daldefen.ottnavigatos.R

/**
 * The settings screen: the visible rows of a settings tree, starting at roots. A row with children
 * opens them (back returns), a row with onClick runs it, a row with a choice list opens the choice,
 * an on/off setting toggles and any other setting asks for its value (digits for a code); after a
 * setting changed, the context's onChanged runs and the rows are drawn again.
 */
class SettingsDialog : DialogRef(12) {
    lateinit var ctx: SettingsContext
    lateinit var adapter: RowAdapter
    lateinit var titleView: TextView

    /** The rows opened from the roots, the innermost last. */
    private val path = mutableListOf<SettingItem>()

    override fun layoutRes(): Int = R.layout.settings_screen

    override fun onCreate(activity: Activity) {
        super.onCreate(activity)
        ctx = SettingsContext(activity).apply {
            televisionFlag = ProviderMenus.INSTANCE.isTelevision()
            restricted = AppServices.restricted
            // Simple mode (forced, or a negative Difficulty) hides the advanced rows.
            advanced = !AppServices.forceSimpleMode && SettingKey.Difficulty.intValue() >= 0
            managed = ChannelRepository.isManaged()
            // The player's settings show (the player is in the build); their advanced rows follow
            // the simple mode as the others do.
            hasValue = true
            enabled = advanced
            flagged = advanced
        }
        titleView = d.findViewById(R.id.settings_screen_title)
        val back = d.findViewById<View>(R.id.settings_screen_back)
        back.setOnClickListener { back() }
        ProviderMenus.INSTANCE.applyFocusAnimator(back)
        d.findViewById<View>(R.id.click_catcher).setOnClickListener { dismiss() }
        d.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) back()
            keyCode == KeyEvent.KEYCODE_BACK
        }

        adapter = RowAdapter(LayoutInflater.from(activity), activity)
        val listView = d.findViewById<ListView>(R.id.settings_screen_list)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ -> adapter.getItem(position)?.let { click(it.item) } }
        listView.setOnItemLongClickListener { _, _, position, _ ->
            val onLongClick = adapter.getItem(position)?.item?.onLongClick ?: return@setOnItemLongClickListener false
            onLongClick(ctx)
            refresh()
            true
        }
        refresh()
        d.show()
    }

    /** Closes the innermost opened row, or the screen at the roots. */
    fun back() {
        if (path.isEmpty()) dismiss() else {
            path.removeAt(path.size - 1)
            refresh()
        }
    }

    fun click(item: SettingItem) {
        val key = item.key
        val options = item.optionsProvider
        when {
            item.children != null -> {
                path += item
                refresh()
            }
            item.onClick != null -> {
                item.onClick.invoke(ctx)
                refresh()
            }
            key != null && options != null -> {
                val current = key.value ?: key.defaultValue
                val sheet = BottomSheet(item.title?.invoke(ctx))
                for ((value, label) in options(ctx)) {
                    sheet.addItem(label = label, checked = value == current, selected = value == current, action = {
                        SettingKey.preferences.edit().putString(key.key, value).apply()
                        changed(item)
                    })
                }
                sheet.show(ctx.activity)
            }
            key != null && key.isSwitch -> {
                SettingKey.preferences.edit().putBoolean(key.key, !key.isEnabled).apply()
                changed(item)
            }
            key != null -> {
                val dialog = MessageDialog(item.title?.invoke(ctx) ?: key.key, key.key.endsWith("Code"))
                MessageDialog.setInitialText(dialog, key.value, null, 0)
                dialog.show(ctx.activity, null) { text ->
                    SettingKey.preferences.edit().putString(key.key, text.trim()).apply()
                    changed(item)
                }
            }
        }
    }

    private fun changed(item: SettingItem) {
        item.onSelectUpdater?.invoke(ctx)
        ctx.onChanged?.invoke()
        refresh()
    }

    /** Shows the visible rows of the innermost opened row, each group's header above its first row. */
    fun refresh() {
        titleView.text = path.lastOrNull()?.title?.invoke(ctx) ?: MainApplication.app.getString(R.string.menu_settings)
        val items = path.lastOrNull()?.children ?: roots()
        var lastGroup: String? = null
        adapter.clear()
        for (item in items.filter { it.visibilityRule?.invoke(ctx) ?: true }) {
            val group = item.group?.invoke(ctx)
            adapter.add(Row(item, if (group != lastGroup) group else null))
            lastGroup = group
        }
    }

    class Row(val item: SettingItem, val header: String?)

    inner class RowAdapter(private val inflater: LayoutInflater, activity: Activity) : ArrayAdapter<Row>(activity, 0) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: inflater.inflate(R.layout.settings_item, parent, false)
            val holder = view.getTag(R.id.tag_holder) as? VH ?: VH(view).also { view.setTag(R.id.tag_holder, it) }
            val row = getItem(position) ?: return view
            val item = row.item
            show(holder.group, row.header)
            holder.divider.visibility = if (item.divider) View.VISIBLE else View.GONE
            val icon = item.icon?.invoke(ctx)
            holder.icon.visibility = if (icon == null) View.GONE else View.VISIBLE
            if (icon != null) holder.icon.setIcon(icon)
            holder.title.text = item.title?.invoke(ctx)
            val key = item.key
            val options = item.optionsProvider
            // The current choice's label: under the title when the row asks for it, else beside it.
            val value = if (key != null && options != null) (key.value ?: key.defaultValue)?.let { options(ctx)[it] ?: it } else null
            show(holder.subtitle, listOfNotNull(item.subtitle?.invoke(ctx), value.takeIf { item.showValue }).joinToString("\n").ifEmpty { null })
            show(holder.value, value.takeUnless { item.showValue })
            show(holder.info, item.infoLines?.invoke(ctx)?.joinToString("\n")?.ifEmpty { null })
            // An on/off setting without choices and without its own click is a switch.
            val switch = key != null && key.isSwitch && options == null && item.onClick == null && item.children == null
            holder.check.visibility = if (switch) View.VISIBLE else View.GONE
            if (key != null && switch) holder.check.setIcon(
                if (key.isEnabled) MaterialDrawableBuilder.IconValue.CHECKBOX_MARKED_OUTLINE
                else MaterialDrawableBuilder.IconValue.CHECKBOX_BLANK_OUTLINE
            )
            ProviderMenus.INSTANCE.applyFocusAnimator(view)
            return view
        }

        private fun show(view: TextView, text: String?) {
            view.text = text
            view.visibility = if (text == null) View.GONE else View.VISIBLE
        }
    }

    class VH(view: View) {
        val group: TextView = view.findViewById(R.id.settings_item_group)
        val divider: View = view.findViewById(R.id.settings_item_divider)
        val icon: MaterialIconView = view.findViewById(R.id.settings_item_icon)
        val title: TextView = view.findViewById(R.id.settings_item_title)
        val subtitle: TextView = view.findViewById(R.id.settings_item_subtitle)
        val info: TextView = view.findViewById(R.id.settings_item_info)
        val value: TextView = view.findViewById(R.id.settings_item_value)
        val check: MaterialIconView = view.findViewById(R.id.settings_item_check)
    }

    companion object {
        /**
         * The top-level sections that show(Activity) opens on: the channel lists, the player's
         * settings, then the extended settings.
         */
        @JvmStatic
        var roots: () -> List<SettingItem> = { listOf(ExtendedSettings(), PlayerSettings(), MainSettings()) }
    }
}
