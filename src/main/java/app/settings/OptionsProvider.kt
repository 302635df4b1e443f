/*
 * Produces the choice maps for HUD settings. Keys are the stored setting values and values are the
 * labels shown for them. Each companion constant selects one branch of invoke by its index, and
 * labels are fetched through MainApplication.app on every call. Any index outside 0 to 6 throws
 * NullPointerException.
 */
package app.settings

import app.MainApplication
import app.guide.browse.BrowseFilters
import studio.daldefen.ottnavigatos.R

class OptionsProvider(private val index: Int) : Function1<SettingsContext, Map<String, String>> {
    companion object {
        val HUD_POSITION_OPTIONS = OptionsProvider(0)
        val MENU_ITEM_OPTIONS = OptionsProvider(1)
        val QUALITY_OPTIONS = OptionsProvider(2)
        val DELAY_OPTIONS = OptionsProvider(3)
        val TIMEOUT_OPTIONS = OptionsProvider(4)
        val TEXT_SIZE_OPTIONS = OptionsProvider(5)
        val OVERLAY_OPTIONS = OptionsProvider(6)
    }

    /**
     * mapOf, associate and toMap keep insertion order, so the entries come out in the order
     * written below.
     */
    override fun invoke(holder: SettingsContext): Map<String, String> {
        return when (index) {
            0 -> mapOf(
                Pair("1", MainApplication.app.getString(R.string.cfg_player_hud_1)),
                Pair("2", MainApplication.app.getString(R.string.pos_center_bottom)),
                Pair("3", MainApplication.app.getString(R.string.pos_center_top)),
                Pair("4", MainApplication.app.getString(R.string.simplified_mode) + " (" + MainApplication.app.getString(R.string.pos_center_bottom) + ")")
            )
            // Keys come from the first component of each BrowseFilters entry. A third component of
            // 0 gives an empty label instead of a getString lookup.
            1 -> BrowseFilters.entries.associate {
                Pair(
                    it.first,
                    if (it.third == 0) "" else MainApplication.app.getString(it.third)
                )
            }
            // The two detailed labels are literal text, not string resources.
            2 -> mapOf(
                Pair("no", MainApplication.app.getString(R.string.do_not_show)),
                Pair("hd", "SD / HD / FHD…"),
                Pair("num", "704×576 / 1280×800 / 1920×1080 …")
            )
            // Keys are seconds as text. 0 and 999 get dedicated labels, and any other value, for
            // example 15, becomes key "15" labelled "15 " followed by the seconds string.
            3 -> listOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20, 25, 30, 999).map {
                Pair(
                    it.toString(),
                    when (it) {
                        0 -> MainApplication.app.getString(R.string.do_not_show)
                        999 -> MainApplication.app.getString(R.string.never)
                        else -> "$it ${MainApplication.app.getString(R.string.seconds)}"
                    }
                )
            }.toMap()
            // Unlike the delay list, keys here are milliseconds. For example, 5 becomes key "5000"
            // with the label "5" plus the seconds string, while -1 stays key "-1" with the never
            // label.
            4 -> listOf(-1, 2, 3, 5, 7, 10, 15, 20, 30).map {
                if (it != -1) Pair(
                    (it * 1000).toString(),
                    "$it ${MainApplication.app.getString(R.string.seconds)}"
                ) else Pair(
                    it.toString(),
                    MainApplication.app.getString(R.string.never)
                )
            }.toMap()
            5 -> mapOf(
                Pair("no", MainApplication.app.getString(R.string.do_not_show)),
                Pair("on", MainApplication.app.getString(R.string.enable)),
                Pair("huge", MainApplication.app.getString(R.string.increase_text_size))
            )
            // Keys come from SettingKey.clockLayouts, the same map OverlayUpdater reads for clock
            // gravity. The label is the pair's second element, or empty when it is 0.
            6 -> SettingKey.clockLayouts.entries.associate {
                Pair(
                    it.key,
                    if (it.value.second == 0) "" else MainApplication.app.getString(it.value.second)
                )
            }
            else -> throw NullPointerException()
        }
    }
}
