/*
 * Builds a settings group whose header and 36 child rows are assembled from the shared function
 * constants in ButtonLabel, KeyboardVariant, ButtonKeyCodes and ButtonEnabled, each passed by
 * position to SettingItem's constructor. Every row except the archive row pairs a label, an icon,
 * a SettingKey and a key-code function that share one button name. The names, not the index
 * numbers, tie these together, since each class numbers its constants differently. The group
 * itself gets the TITLE label, the REMOTE icon and the ENABLED function, and holds the rows in a
 * list. Nothing is computed here; text, icon and key map come from those functions when they are
 * called.
 */
package app.settings;

/** Settings group listing the remapable playback buttons. */
public final class PlayActionButtons extends SettingItem {
    /**
     * Each construction makes fresh child SettingItem objects, while the label, icon, key-code and
     * enabled functions passed in are the same static instances every time. The group's own call
     * passes null where rows put a SettingKey and a key-code function, and false as its seventh
     * argument where button rows pass true. ENABLED goes in tenth position and the child list in
     * eleventh.
     */
    public PlayActionButtons() {
        // The child list comes from listOf over an array, which keeps the order written here: OK
        // and the four arrows with their long-press forms, then the colour and volume buttons, the
        // archive row, search, backspace, mute, F1 to F12, menu, the page keys and pause. Only the
        // archive row passes null for icon and key-code function and false as the seventh
        // argument. Among the other rows, a true fifteenth argument always comes with trailing
        // integer 114565 and false with 130949. The archive row uses 131053 and the group uses
        // 129525.
        super(null, ButtonLabel.TITLE, null, KeyboardVariant.REMOTE, null, null, false, null, null, ButtonEnabled.ENABLED, kotlin.collections.CollectionsKt.listOf(new SettingItem[] {
                new SettingItem(null, ButtonLabel.OK, null, KeyboardVariant.OK, SettingKey.PlayBtnOk, ButtonKeyCodes.OK, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.OK_LONG, null, KeyboardVariant.OK_LONG, SettingKey.PlayBtnOkLong, ButtonKeyCodes.OK_LONG, true, null, null, null, null, null, null, null, true, null, null, 114565),
                new SettingItem(null, ButtonLabel.LEFT, null, KeyboardVariant.LEFT, SettingKey.PlayBtnLeft, ButtonKeyCodes.LEFT, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.LEFT_LONG, null, KeyboardVariant.LEFT_LONG, SettingKey.PlayBtnLeftLong, ButtonKeyCodes.LEFT_LONG, true, null, null, null, null, null, null, null, true, null, null, 114565),
                new SettingItem(null, ButtonLabel.RIGHT, null, KeyboardVariant.RIGHT, SettingKey.PlayBtnRight, ButtonKeyCodes.RIGHT, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.RIGHT_LONG, null, KeyboardVariant.RIGHT_LONG, SettingKey.PlayBtnRightLong, ButtonKeyCodes.RIGHT_LONG, true, null, null, null, null, null, null, null, true, null, null, 114565),
                new SettingItem(null, ButtonLabel.UP, null, KeyboardVariant.UP, SettingKey.PlayBtnUp, ButtonKeyCodes.UP, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.UP_LONG, null, KeyboardVariant.UP_LONG, SettingKey.PlayBtnUpLong, ButtonKeyCodes.UP_LONG, true, null, null, null, null, null, null, null, true, null, null, 114565),
                new SettingItem(null, ButtonLabel.DOWN, null, KeyboardVariant.DOWN, SettingKey.PlayBtnDown, ButtonKeyCodes.DOWN, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.DOWN_LONG, null, KeyboardVariant.DOWN_LONG, SettingKey.PlayBtnDownLong, ButtonKeyCodes.DOWN_LONG, true, null, null, null, null, null, null, null, true, null, null, 114565),

                new SettingItem(null, ButtonLabel.RED, null, KeyboardVariant.RED, SettingKey.PlayBtnPRed, ButtonKeyCodes.RED, true, null, null, null, null, null, null, null, true, null, null, 114565),
                new SettingItem(null, ButtonLabel.GREEN, null, KeyboardVariant.GREEN, SettingKey.PlayBtnPGreen, ButtonKeyCodes.GREEN, true, null, null, null, null, null, null, null, true, null, null, 114565),
                new SettingItem(null, ButtonLabel.YELLOW, null, KeyboardVariant.YELLOW, SettingKey.PlayBtnPYellow, ButtonKeyCodes.YELLOW, true, null, null, null, null, null, null, null, true, null, null, 114565),
                new SettingItem(null, ButtonLabel.BLUE, null, KeyboardVariant.BLUE, SettingKey.PlayBtnPBlue, ButtonKeyCodes.BLUE, true, null, null, null, null, null, null, null, true, null, null, 114565),
                new SettingItem(null, ButtonLabel.VOL_DOWN, null, KeyboardVariant.VOL_DOWN, SettingKey.PlayBtnVolD, ButtonKeyCodes.VOL_DOWN, true, null, null, null, null, null, null, null, true, null, null, 114565),
                new SettingItem(null, ButtonLabel.VOL_UP, null, KeyboardVariant.VOL_UP, SettingKey.PlayBtnVolU, ButtonKeyCodes.VOL_UP, true, null, null, null, null, null, null, null, true, null, null, 114565),

                new SettingItem(null, ButtonLabel.ARCHIVE_AS_LIVE, null, null, SettingKey.PlayBtnArchiveAsLive, null, false, null, null, null, null, null, null, null, false, null, null, 131053),

                new SettingItem(null, ButtonLabel.SEARCH, null, KeyboardVariant.SEARCH, SettingKey.PlayBtnSearch, ButtonKeyCodes.SEARCH, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.BACKSPACE, null, KeyboardVariant.BACKSPACE, SettingKey.PlayBtnBackspace, ButtonKeyCodes.BACKSPACE, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.MUTE, null, KeyboardVariant.MUTE, SettingKey.PlayBtnMute, ButtonKeyCodes.MUTE, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.F1, null, KeyboardVariant.F1, SettingKey.PlayBtnF1, ButtonKeyCodes.F1, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.F2, null, KeyboardVariant.F2, SettingKey.PlayBtnF2, ButtonKeyCodes.F2, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.F3, null, KeyboardVariant.F3, SettingKey.PlayBtnF3, ButtonKeyCodes.F3, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.F4, null, KeyboardVariant.F4, SettingKey.PlayBtnF4, ButtonKeyCodes.F4, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.F5, null, KeyboardVariant.F5, SettingKey.PlayBtnF5, ButtonKeyCodes.F5, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.F6, null, KeyboardVariant.F6, SettingKey.PlayBtnF6, ButtonKeyCodes.F6, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.F7, null, KeyboardVariant.F7, SettingKey.PlayBtnF7, ButtonKeyCodes.F7, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.F8, null, KeyboardVariant.F8, SettingKey.PlayBtnF8, ButtonKeyCodes.F8, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.F9, null, KeyboardVariant.F9, SettingKey.PlayBtnF9, ButtonKeyCodes.F9, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.F10, null, KeyboardVariant.F10, SettingKey.PlayBtnF10, ButtonKeyCodes.F10, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.F11, null, KeyboardVariant.F11, SettingKey.PlayBtnF11, ButtonKeyCodes.F11, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.F12, null, KeyboardVariant.F12, SettingKey.PlayBtnF12, ButtonKeyCodes.F12, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.MENU, null, KeyboardVariant.MENU, SettingKey.PlayBtnMenu, ButtonKeyCodes.MENU, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.PG_UP, null, KeyboardVariant.PG_UP, SettingKey.PlayBtnPgUp, ButtonKeyCodes.PG_UP, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.PG_DOWN, null, KeyboardVariant.PG_DOWN, SettingKey.PlayBtnPgDown, ButtonKeyCodes.PG_DOWN, true, null, null, null, null, null, null, null, false, null, null, 130949),
                new SettingItem(null, ButtonLabel.PAUSE, null, KeyboardVariant.PAUSE, SettingKey.PlayBtnPause, ButtonKeyCodes.PAUSE, true, null, null, null, null, null, null, null, false, null, null, 130949)
                }), null, null, null, false, null, null, 129525);

    }
}
