package app.settings

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue

/**
 * One row of a settings tree. Every text, icon, choice list and rule is a function of the
 * SettingsContext, read when the row is shown: group is the header shown above the row, title and
 * subtitle its texts, key the setting it edits (a boolean setting without optionsProvider is a
 * switch; with it, a choice among the map's labels, keyed by stored value), infoLines extra lines
 * under it, visibilityRule whether it shows, children the rows it opens, onSelectUpdater what runs
 * after a choice was stored, onClick what a click runs instead, divider a line above the row and
 * onLongClick what a long press runs. Slots 8, 14 and 17 are not read.
 */
open class SettingItem(
        @JvmField val group: ((SettingsContext) -> String)? = null,
        @JvmField val title: ((SettingsContext) -> String)? = null,
        @JvmField val subtitle: ((SettingsContext) -> String)? = null,
        @JvmField val icon: ((SettingsContext) -> IconValue)? = null,
        @JvmField val key: SettingKey? = null,
        @JvmField val optionsProvider: ((SettingsContext) -> Map<String, @JvmWildcard String>)? = null,
        /** The current choice's label is shown under the title. */
        @JvmField val showValue: Boolean = false,
        @Suppress("UNUSED_PARAMETER") slot8: Any? = null,
        @JvmField val infoLines: ((SettingsContext) -> List<@JvmWildcard String>)? = null,
        @JvmField val visibilityRule: ((SettingsContext) -> Boolean)? = null,
        @JvmField val children: List<SettingItem>? = null,
        @JvmField val onSelectUpdater: ((SettingsContext) -> Unit)? = null,
        @JvmField val onClick: ((SettingsContext) -> Unit)? = null,
        @Suppress("UNUSED_PARAMETER") slot14: Any? = null,
        @JvmField val divider: Boolean = false,
        @JvmField val onLongClick: ((SettingsContext) -> Unit)? = null,
        @Suppress("UNUSED_PARAMETER") slot17: Any? = null) {

    /** Java form: bit n of mask (1 for the first argument … 65536 for the 17th) takes that argument's default. */
    constructor(
            group: ((SettingsContext) -> String)?,
            title: ((SettingsContext) -> String)?,
            subtitle: ((SettingsContext) -> String)?,
            icon: ((SettingsContext) -> IconValue)?,
            key: SettingKey?,
            optionsProvider: ((SettingsContext) -> Map<String, @JvmWildcard String>)?,
            showValue: Boolean,
            slot8: Any?,
            infoLines: ((SettingsContext) -> List<@JvmWildcard String>)?,
            visibilityRule: ((SettingsContext) -> Boolean)?,
            children: List<SettingItem>?,
            onSelectUpdater: ((SettingsContext) -> Unit)?,
            onClick: ((SettingsContext) -> Unit)?,
            slot14: Any?,
            divider: Boolean,
            onLongClick: ((SettingsContext) -> Unit)?,
            slot17: Any?,
            mask: Int) : this(
            if (mask and 1 != 0) null else group,
            if (mask and 2 != 0) null else title,
            if (mask and 4 != 0) null else subtitle,
            if (mask and 8 != 0) null else icon,
            if (mask and 16 != 0) null else key,
            if (mask and 32 != 0) null else optionsProvider,
            if (mask and 64 != 0) false else showValue,
            if (mask and 128 != 0) null else slot8,
            if (mask and 256 != 0) null else infoLines,
            if (mask and 512 != 0) null else visibilityRule,
            if (mask and 1024 != 0) null else children,
            if (mask and 2048 != 0) null else onSelectUpdater,
            if (mask and 4096 != 0) null else onClick,
            if (mask and 8192 != 0) null else slot14,
            if (mask and 16384 != 0) false else divider,
            if (mask and 32768 != 0) null else onLongClick,
            if (mask and 65536 != 0) null else slot17)
}
