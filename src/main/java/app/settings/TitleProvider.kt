/*
 * Resolves setting titles and subtitles to localized strings by index. Each companion constant
 * fixes one index, and invoke looks up the matching string resource through MainApplication.app on
 * every call, ignoring the context.
 */
package app.settings

import app.MainApplication
import studio.daldefen.ottnavigatos.R

class TitleProvider(private val index: Int) : Function1<SettingsContext, String> {
    companion object {
        val MENU_TYPE_TITLE = TitleProvider(0)
        val ITEM_VISIBILITY_TITLE = TitleProvider(1)
        /**
         * HudSettings uses this one as a subtitle, not a title.
         */
        val HIDE_ADVANCED_TITLE = TitleProvider(2)
        val HUD_SETTINGS_TITLE = TitleProvider(3)
        val STREAM_QUALITY_TITLE = TitleProvider(4)
        val HIDE_UI_TITLE = TitleProvider(5)
        val HIDE_MENU_TITLE = TitleProvider(6)
        val SHOW_CHANNEL_DESC_TITLE = TitleProvider(7)
        val DENY_BUFFER_TITLE = TitleProvider(8)
        val DENY_STATUS_TITLE = TitleProvider(9)
        val ARCHIVE_MARKER_TITLE = TitleProvider(10)
        val CLOCK_ALWAYS_TITLE = TitleProvider(11)
        val BLACK_SCREEN_TITLE = TitleProvider(12)
        val PLAYER_HUD_TITLE = TitleProvider(13)
    }

    /**
     * Resolving here rather than at construction means the companion constants hold no strings, so
     * each result comes from the resources at the moment of the call.
     */
    override fun invoke(holder: SettingsContext): String {
        // Indexes 0 to 13 match the companion constants one to one. Any other index throws
        // NullPointerException, so a new title needs both a constant and a branch.
        return when (index) {
            0 -> MainApplication.app.getString(R.string.pla_menu_type)
            1 -> MainApplication.app.getString(R.string.pla_menu_item_visibility)
            2 -> MainApplication.app.getString(R.string.hide_advanced_features)
            3 -> MainApplication.app.getString(R.string.cfg_pla_hud_settings)
            4 -> MainApplication.app.getString(R.string.cfg_stream_q)
            5 -> MainApplication.app.getString(R.string.settings_player_hide_ui)
            6 -> MainApplication.app.getString(R.string.cfg_player_hide_menu)
            7 -> MainApplication.app.getString(R.string.cfg_show_ch_desc)
            8 -> MainApplication.app.getString(R.string.cfg_play_deny_buffer)
            9 -> MainApplication.app.getString(R.string.cfg_play_deny_status)
            10 -> MainApplication.app.getString(R.string.show_archive_playback_marker)
            11 -> MainApplication.app.getString(R.string.settings_show_clock_in_player_always)
            12 -> MainApplication.app.getString(R.string.black_screen_on_ch_switch)
            13 -> MainApplication.app.getString(R.string.cfg_player_hud)
            else -> throw NullPointerException()
        }
    }
}
