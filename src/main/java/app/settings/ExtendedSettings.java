/*
 * Builds a fixed tree of SettingItem entries and passes it to the SettingItem superclass as the
 * root's child list. The constructor calls createItems, which fills an eleven-slot array. Slots 0
 * and 1 take prebuilt GeneralSettings and PlaybackSettings objects, slots 3 to 7 take entries that
 * carry their own nested lists, and slots 2, 8, 9 and 10 are single entries. Every entry gets its
 * text, icon, visibility test and options from shared static function objects in LabelProvider,
 * IconProvider, VisibilityRule and OptionsProvider, which take a SettingsContext when invoked.
 */
package app.settings;

public final class ExtendedSettings extends SettingItem {

    /**
     * Order comes only from the slot index used in each itemList[n] assignment, and listOf keeps
     * that array order. Each n must be distinct and below 11; any slot left unassigned stays null
     * inside the list handed to the superclass.
     */
    private static SettingItem[] createItems() {
        // The size must equal the highest slot written plus one. Writing itemList[11] would throw
        // ArrayIndexOutOfBoundsException, and a larger size would leave trailing null entries.
        SettingItem[] itemList = new SettingItem[11];
        itemList[0] = new GeneralSettings();
        itemList[1] = new PlaybackSettings();
        // Unlike most entries here, this one passes a label in the first constructor position as
        // well as the second. Its visibility rule is index 12, which reads only televisionFlag.
        itemList[2] = new SettingItem(LabelProvider.CHANNEL_CATEGORIES_LABEL, LabelProvider.HIDE_ADULT_LABEL, null, null, SettingKey.DisableAdult, null, false, null, null, VisibilityRule.VISIBLE_SORT_ORDER, null, null, null, null, false, null, null, 130540);

        // These are the children of slot 3. The rules for the first four entries (indices 0 to 3)
        // all reduce to !televisionFlag. The merge entry's rule (index 4) also needs hasRecent and
        // hasFavorites to be false and split support from ChannelRepository.
        SettingItem[] sectionItems = {
                new SettingItem(null, LabelProvider.NO_CATEGORIES_LABEL, null, null, SettingKey.NoCategories, null, false, null, null, VisibilityRule.VISIBLE_MAIN, null, null, null, null, false, null, null, 130541),
                new SettingItem(null, LabelProvider.FAV_CHANNELS_LABEL, null, IconProvider.ICON_STAR, SettingKey.Favorite, OptionsProvider.HIDDEN_OR_MANUAL, false, null, null, VisibilityRule.VISIBLE_RECENT, null, null, null, null, false, null, null, 130501),
                new SettingItem(null, LabelProvider.RECENT_LABEL, null, IconProvider.ICON_CALENDAR_CLOCK, SettingKey.Recent, OptionsProvider.HIDDEN_OR_SAVE, false, null, null, VisibilityRule.VISIBLE_SUGGEST, null, null, null, null, true, null, null, 114117),
                new SettingItem(null, LabelProvider.VR_CONTINUE_LABEL, null, IconProvider.ICON_CLOCK_FAST, SettingKey.Suggest, OptionsProvider.HIDDEN_OR_MANUAL_ALT, false, null, null, VisibilityRule.VISIBLE_PROVIDERS, null, null, null, null, true, null, null, 114117),
                new SettingItem(null, LabelProvider.MERGE_LABEL, null, IconProvider.ICON_CALL_MERGE, SettingKey.ProviderCategories, OptionsProvider.MERGE_MODE, false, null, null, VisibilityRule.VISIBLE_LIST_SECTION, null, null, null, null, true, null, null, 114117)
        };
        // This is a group entry with no SettingKey of its own. Its children go in the eleventh
        // constructor position, which every group built in this method uses. Its own rule, index
        // 23, reads only televisionFlag.
        itemList[3] = new SettingItem(null, LabelProvider.CATEGORIES_LABEL_2, null, IconProvider.ICON_FOLDER, null, null, false, null, null, VisibilityRule.VISIBLE_LOGO, kotlin.collections.CollectionsKt.listOf(sectionItems), null, null, null, false, null, null, 129525);

        // The first entry passes no visibility rule (null) and carries
        // SettingAction.RECOMMEND_DISABLING. The size entry's rule (index 7) reads hasChannels
        // rather than televisionFlag.
        SettingItem[] listItems = {
                new SettingItem(null, LabelProvider.LIST_VIEW_TITLE_3, null, IconProvider.ICON_FORMAT_COLUMNS_2, SettingKey.ListViewCards, OptionsProvider.LIST_VIEW_MODE, false, null, null, null, null, SettingAction.RECOMMEND_DISABLING, null, null, false, null, null, 128965),
                new SettingItem(null, LabelProvider.LIST_POSITION_LABEL, null, IconProvider.ICON_ALIGN_LEFT, SettingKey.ListPosition, OptionsProvider.POSITION_MODE, false, null, null, VisibilityRule.VISIBLE_LISTS, null, null, null, null, true, null, null, 114117),
                new SettingItem(null, LabelProvider.LIST_SIZE_LABEL, null, IconProvider.ICON_MOVE_RESIZE, SettingKey.ListSize, OptionsProvider.LIST_SIZE_MODE, false, null, null, VisibilityRule.VISIBLE_LIST_POSITION, null, null, null, null, true, null, null, 114117),
                new SettingItem(null, LabelProvider.SPACING_LABEL, null, null, SettingKey.ListSpacing, null, false, null, null, VisibilityRule.VISIBLE_LIST_SIZE, null, null, null, null, false, null, null, 130541)
        };
        // This group passes no visibility rule. Its first-position label (index 6) and
        // second-position label (index 5) resolve to the same string resource,
        // setting_list_view_title.
        itemList[4] = new SettingItem(LabelProvider.LIST_VIEW_TITLE_2, LabelProvider.LIST_VIEW_TITLE, null, IconProvider.ICON_FORMAT_COLUMNS, null, null, false, null, null, null, kotlin.collections.CollectionsKt.listOf(listItems), null, null, null, false, null, null, 130036);

        // Each entry here carries a SettingAction in the twelfth constructor position. The last
        // entry has no SettingKey and no options provider, only its PROCESS_CHANNELS action. Rules
        // 9, 10 and 11 all reduce to !televisionFlag.
        SettingItem[] sortItems = {
                new SettingItem(null, LabelProvider.CHANNEL_SORT_LABEL, null, IconProvider.ICON_SORT_DESCENDING, SettingKey.ChannelSortMode, OptionsProvider.SORT_MODE, false, null, null, VisibilityRule.VISIBLE_SORT_MODE, null, SettingAction.SORT_CHANNELS, null, null, false, null, null, 128453),
                new SettingItem(null, LabelProvider.FAV_TOP_LABEL, null, null, SettingKey.ChannelFavTop, null, false, null, null, VisibilityRule.VISIBLE_CATEGORIES, null, SettingAction.FAV_TOP_CHANNELS, null, null, false, null, null, 128493),
                new SettingItem(null, LabelProvider.CLEAR_ORDER_LABEL, null, IconProvider.ICON_COUNTER, null, null, false, null, null, VisibilityRule.VISIBLE_SPACING, null, SettingAction.PROCESS_CHANNELS, null, null, false, null, null, 128501)
        };
        // The group's rule, index 8, reduces to !televisionFlag.
        itemList[5] = new SettingItem(null, LabelProvider.SORT_ORDER_LABEL, null, IconProvider.ICON_SORT_ASCENDING, null, null, false, null, null, VisibilityRule.VISIBLE_CHANNELS, kotlin.collections.CollectionsKt.listOf(sortItems), null, null, null, false, null, null, 129525);

        // Visibility here reads more than televisionFlag. Rules 17 and 18 need hasChannels true
        // and hasRecent false, rule 19 needs hasChannels, and rule 15 adds the recent, favorites
        // and split checks. The icons-directory entry places REQUEST_STORAGE in the thirteenth
        // position rather than the twelfth.
        SettingItem[] channelItems = {
                new SettingItem(null, LabelProvider.CH_NUMBERS_LABEL, null, IconProvider.ICON_NUMERIC, SettingKey.ShowChannelNumbers, OptionsProvider.AUTO_MODE, false, null, null, VisibilityRule.VISIBLE_CHANNEL_NUMBERS, null, null, null, null, false, null, null, 130501),
                new SettingItem(null, LabelProvider.PROVIDER_NAME_LABEL, null, null, SettingKey.ProviderChannelName, null, false, null, null, VisibilityRule.VISIBLE_PROVIDER_NAME, null, null, null, null, true, null, null, 114157),
                new SettingItem(null, LabelProvider.MORE_EPG_LABEL, null, null, SettingKey.PreferChannelToEpg, null, false, null, null, VisibilityRule.VISIBLE_PREPEND, null, null, null, null, false, null, null, 130541),
                new SettingItem(null, LabelProvider.ICONS_DIR_LABEL, null, IconProvider.ICON_FOLDER_MULTIPLE, SettingKey.IconsDir, null, false, null, null, VisibilityRule.VISIBLE_ICONS_DIR, null, null, SettingAction.REQUEST_STORAGE, null, false, null, null, 126437),
                new SettingItem(null, LabelProvider.LOGO_PREFER_LABEL, null, IconProvider.ICON_IMAGE_MULTIPLE, SettingKey.IconsPrefer, OptionsProvider.LOGO_SOURCE_MODE, false, null, null, VisibilityRule.VISIBLE_ICONS_PREFER, null, null, null, null, true, null, null, 114117),
                new SettingItem(null, LabelProvider.NO_COUNTRY_LABEL, null, null, SettingKey.ListChannelNoCountry, null, false, null, null, VisibilityRule.VISIBLE_NO_COUNTRY, null, null, null, null, true, null, null, 114157),
                new SettingItem(null, LabelProvider.FOLD_DUPLICATES_LABEL, null, null, SettingKey.FoldDuplicateCh, null, false, null, null, VisibilityRule.VISIBLE_FOLD_DUPLICATES, null, SettingAction.CLEAR_CACHE, null, null, true, null, null, 112109)
        };
        // The group's rule, index 13, reduces to !televisionFlag.
        itemList[6] = new SettingItem(null, LabelProvider.LIVE_HEADER_LABEL, null, IconProvider.ICON_TELEVISION, null, null, false, null, null, VisibilityRule.VISIBLE_CHANNEL_MANAGER, kotlin.collections.CollectionsKt.listOf(channelItems), null, null, null, false, null, null, 129525);

        // This group is built inline with a single child. Its own rule (index 21) needs
        // televisionFlag false and pip support from ChannelRepository.capabilities, while the
        // child's rule (index 22) needs only televisionFlag false.
        itemList[7] = new SettingItem(null, LabelProvider.ARCHIVE_LABEL, null, IconProvider.ICON_HISTORY, null, null, false, null, null, VisibilityRule.VISIBLE_ARCHIVE_BY_DATE,
                kotlin.collections.CollectionsKt.listOf(new SettingItem(null, LabelProvider.ARCHIVE_BY_DATE_LABEL, null, null, SettingKey.ArchiveByDate, null, false, null, null, VisibilityRule.VISIBLE_ARCHIVE_SORT, null, null, null, null, false, null, null, 130541)),
                null, null, null, false, null, null, 129525);

        // Slots 8 to 10 are top-level entries, not a group. Slot 8 also passes a first-position
        // label, EXTENDED_LABEL, and its rule (index 24) reads only hasChannels.
        itemList[8] = new SettingItem(LabelProvider.EXTENDED_LABEL, LabelProvider.LEFT_RIGHT_LABEL, null, null, SettingKey.ListLeftRightAsPg, null, false, null, null, VisibilityRule.VISIBLE_LEFT_RIGHT, null, null, null, null, true, null, null, 114156);
        // Rule 25 needs both hasChannels and hasEpg to be true.
        itemList[9] = new SettingItem(null, LabelProvider.AUTO_SCROLL_LABEL, null, null, SettingKey.ListScrollToLastItem, null, false, null, null, VisibilityRule.VISIBLE_SCROLL_LAST, null, null, null, null, false, null, null, 130541);
        // Rule 26 reads only hasChannels.
        itemList[10] = new SettingItem(null, LabelProvider.SINGLE_CLICK_LABEL, null, null, SettingKey.ListSingleClick, null, false, null, null, VisibilityRule.VISIBLE_SINGLE_CLICK, null, null, null, null, false, null, null, 130541);

        return itemList;
    }

    /**
     * The root passes no key, rule or action, only its label, its icon and the list from
     * createItems. As a result, each new ExtendedSettings builds a fresh set of SettingItem
     * objects, while the provider objects they reference remain the shared statics.
     */
    public ExtendedSettings() {

        super(null, LabelProvider.SECTION_LISTS_LABEL, null, IconProvider.ICON_FORMAT_LIST_NUMBERS,
                null, null, false, null, null, null,
                kotlin.collections.CollectionsKt.listOf(createItems()),
                null, null, null, false, null, null,
                130037);
    }



}
