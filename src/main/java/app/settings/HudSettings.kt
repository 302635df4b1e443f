/*
 * Builds the player HUD settings group. It is a SettingItem whose title and icon come from
 * TitleProvider and IconMapper, and whose twelve children come from the companion object. Each
 * child ties a SettingKey to a title, with an optional icon, option map and VisibilityRule. Three
 * children also pass an OverlayUpdater: two as onSelectUpdater and one as onClick. These helpers
 * are all Function1 objects taking a SettingsContext, so the list holds lookups rather than
 * resolved strings, icons or booleans, and values are computed only when each function is invoked.
 */
package app.settings

/**
 * The children are built by calling buildItems while the superclass constructor arguments are
 * evaluated, so a fresh list is made for each construction. TitleProvider and IconMapper here are
 * only index holders; nothing is looked up until they are invoked.
 */
class HudSettings : SettingItem(
    title = TitleProvider.HUD_SETTINGS_TITLE,
    icon = IconMapper.PLAY_ICON,
    children = buildItems()
) {

    /**
     * The helper lives in a private companion so the superclass constructor call above can use it
     * before any instance exists. Arguments left out fall back to SettingItem defaults. For
     * example, the item-visibility entry has no key or options, only a subtitle and an onClick.
     * Three entries set divider = true.
     */
    private companion object {

        // OSD
        private fun buildItems() = listOf(
            SettingItem(
                title = TitleProvider.CLOCK_ALWAYS_TITLE,
                icon = IconMapper.CLOCK_ICON,
                key = SettingKey.ShowClockInPlayer,
                optionsProvider = OptionsProvider.OVERLAY_OPTIONS,
                onSelectUpdater = OverlayUpdater.CLOCK_GRAVITY
            ),

            SettingItem(
                title = TitleProvider.PLAYER_HUD_TITLE,
                icon = IconMapper.CARDS_ICON,
                key = SettingKey.HudType,
                optionsProvider = OptionsProvider.HUD_POSITION_OPTIONS,
                visibilityRule = VisibilityRule.NOT_HIDDEN,
                divider = true
            ),

            SettingItem(
                title = TitleProvider.MENU_TYPE_TITLE,
                icon = IconMapper.FORMAT_ICON,
                key = SettingKey.HudMenuType,
                optionsProvider = OptionsProvider.MENU_ITEM_OPTIONS,
                visibilityRule = VisibilityRule.PLAYER_VISIBLE
            ),

            SettingItem(
                title = TitleProvider.ITEM_VISIBILITY_TITLE,
                subtitle = TitleProvider.HIDE_ADVANCED_TITLE,
                icon = IconMapper.RADIO_ICON,
                visibilityRule = VisibilityRule.FLAG_SET,
                onClick = OverlayUpdater.REFRESH_HUD,
                divider = true
            ),

            SettingItem(
                title = TitleProvider.STREAM_QUALITY_TITLE,
                icon = IconMapper.QUALITY_ICON,
                key = SettingKey.ShowStreamQuality,
                optionsProvider = OptionsProvider.QUALITY_OPTIONS
            ),

            SettingItem(
                title = TitleProvider.HIDE_UI_TITLE,
                key = SettingKey.ShowHudFor,
                icon = IconMapper.TIMER_ICON,
                optionsProvider = OptionsProvider.DELAY_OPTIONS,
                visibilityRule = VisibilityRule.NOT_CAST
            ),

            SettingItem(
                title = TitleProvider.HIDE_MENU_TITLE,
                key = SettingKey.ShowMenuFor,
                icon = IconMapper.BACKBURGER_ICON,
                optionsProvider = OptionsProvider.TIMEOUT_OPTIONS,
                visibilityRule = VisibilityRule.PLAYER_VISIBLE_ALT,
                divider = true
            ),

            SettingItem(
                title = TitleProvider.SHOW_CHANNEL_DESC_TITLE,
                icon = IconMapper.MESSAGE_ICON,
                key = SettingKey.ChannelShowDescInPlayer,
                optionsProvider = OptionsProvider.TEXT_SIZE_OPTIONS,
                visibilityRule = VisibilityRule.FLAG_SET_ALT
            ),

            SettingItem(
                title = TitleProvider.DENY_BUFFER_TITLE,
                key = SettingKey.PlayDisableBuffering,
                visibilityRule = VisibilityRule.NOT_CAST_ALT
            ),

            SettingItem(
                title = TitleProvider.DENY_STATUS_TITLE,
                key = SettingKey.PlayDisableStatus,
                visibilityRule = VisibilityRule.FLAG_CHECK
            ),

            SettingItem(
                title = TitleProvider.ARCHIVE_MARKER_TITLE,
                key = SettingKey.HudArchiveMarker,
                visibilityRule = VisibilityRule.HAS_LIVE_STREAMS,
                onSelectUpdater = OverlayUpdater.ARCHIVE_MARKER
            ),

            SettingItem(
                title = TitleProvider.BLACK_SCREEN_TITLE,
                key = SettingKey.BlackOnChSwitch,
                visibilityRule = VisibilityRule.ARCHIVE_VISIBLE
            )
        )
    }
}
