/*
 * Resolves the text of settings entries from Android string resources each time a label is
 * requested. Each static instance is a Kotlin one-argument function with a fixed index. invoke
 * switches on that index to a private method, which fetches one R.string entry through the context
 * returned by MainApplication.getContext(). The SettingsContext argument is passed along but never
 * read, so a label depends only on its index and that context's resources. Nothing is cached in
 * this class, so every invoke performs a new lookup.
 */
package app.settings;

import app.MainApplication;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.R;

/**
 * ExtendedSettings passes these instances as SettingItem constructor arguments, in the first and
 * second positions.
 */
public final class LabelProvider extends Lambda<String> implements Function1<SettingsContext, String> {

    /**
     * Only 0 to 32 map to a resource. Any other value makes invoke throw a NullPointerException.
     */
    public final int index;

    /**
     * Several indices share one resource. Indices 5, 6 and 7 all read setting_list_view_title, and
     * 14 and 21 both read cfg_channel_manager_categories. Each index still has its own method, so
     * editing one method changes only the entries that name that index.
     */
    public final static LabelProvider FAV_CHANNELS_LABEL = new LabelProvider(0);
    public final static LabelProvider RECENT_LABEL = new LabelProvider(1);
    public final static LabelProvider VR_CONTINUE_LABEL = new LabelProvider(2);
    public final static LabelProvider SECTION_LISTS_LABEL = new LabelProvider(3);
    public final static LabelProvider MERGE_LABEL = new LabelProvider(4);
    public final static LabelProvider LIST_VIEW_TITLE = new LabelProvider(5);
    public final static LabelProvider LIST_VIEW_TITLE_2 = new LabelProvider(6);
    public final static LabelProvider LIST_VIEW_TITLE_3 = new LabelProvider(7);
    public final static LabelProvider LIST_POSITION_LABEL = new LabelProvider(8);
    public final static LabelProvider LIST_SIZE_LABEL = new LabelProvider(9);
    public final static LabelProvider HIDE_ADULT_LABEL = new LabelProvider(10);
    public final static LabelProvider SPACING_LABEL = new LabelProvider(11);
    public final static LabelProvider SORT_ORDER_LABEL = new LabelProvider(12);
    public final static LabelProvider CHANNEL_SORT_LABEL = new LabelProvider(13);
    public final static LabelProvider CHANNEL_CATEGORIES_LABEL = new LabelProvider(14);
    public final static LabelProvider FAV_TOP_LABEL = new LabelProvider(15);
    public final static LabelProvider CLEAR_ORDER_LABEL = new LabelProvider(16);
    public final static LabelProvider LIVE_HEADER_LABEL = new LabelProvider(17);
    public final static LabelProvider CH_NUMBERS_LABEL  = new LabelProvider(18);
    public final static LabelProvider PROVIDER_NAME_LABEL  = new LabelProvider(19);
    public final static LabelProvider MORE_EPG_LABEL  = new LabelProvider(20);
    public final static LabelProvider CATEGORIES_LABEL_2  = new LabelProvider(21);
    public final static LabelProvider ICONS_DIR_LABEL  = new LabelProvider(22);
    public final static LabelProvider LOGO_PREFER_LABEL  = new LabelProvider(23);
    public final static LabelProvider NO_COUNTRY_LABEL  = new LabelProvider(24);
    public final static LabelProvider FOLD_DUPLICATES_LABEL  = new LabelProvider(25);
    public final static LabelProvider ARCHIVE_LABEL  = new LabelProvider(26);
    public final static LabelProvider ARCHIVE_BY_DATE_LABEL  = new LabelProvider(27);
    public final static LabelProvider LEFT_RIGHT_LABEL  = new LabelProvider(28);
    public final static LabelProvider EXTENDED_LABEL  = new LabelProvider(29);
    public final static LabelProvider AUTO_SCROLL_LABEL  = new LabelProvider(30);
    public final static LabelProvider SINGLE_CLICK_LABEL  = new LabelProvider(31);
    public final static LabelProvider NO_CATEGORIES_LABEL  = new LabelProvider(32);

    /**
     * super(1) sets Lambda's arity to one. The constructor accepts any int, so an out-of-range
     * index fails only later, at the first invoke.
     */
    public LabelProvider(int i) {
        super(1);
        index = i;
    }

    /**
     * For example, ARCHIVE_LABEL has index 26, so invoke runs invoke_26 and returns the
     * menu_archive string as resolved by the application context's resources.
     */
    @Override
    public final String invoke(SettingsContext context) {

        switch (index){
            case 0: return invoke_0(context);
            case 1: return invoke_1(context);
            case 2: return invoke_2(context);
            case 3: return invoke_3(context);
            case 4: return invoke_4(context);
            case 5: return invoke_5(context);
            case 6: return invoke_6(context);
            case 7: return invoke_7(context);
            case 8: return invoke_8(context);
            case 9: return invoke_9(context);
            case 10: return invoke_10(context);
            case 11: return invoke_11(context);
            case 12: return invoke_12(context);
            case 13: return invoke_13(context);
            case 14: return invoke_14(context);
            case 15: return invoke_15(context);
            case 16: return invoke_16(context);
            case 17: return invoke_17(context);
            case 18: return invoke_18(context);
            case 19: return invoke_19(context);
            case 20: return invoke_20(context);
            case 21: return invoke_21(context);
            case 22: return invoke_22(context);
            case 23: return invoke_23(context);
            case 24: return invoke_24(context);
            case 25: return invoke_25(context);
            case 26: return invoke_26(context);
            case 27: return invoke_27(context);
            case 28: return invoke_28(context);
            case 29: return invoke_29(context);
            case 30: return invoke_30(context);
            case 31: return invoke_31(context);
            case 32: return invoke_32(context);

            // throw null raises a NullPointerException. It is reached only for an index outside 0
            // to 32.
            default: throw null;
        }
    }

    /**
     * Every invoke_n follows this shape: look up one resource ID and return the string. If
     * MainApplication.getContext() returned null, the call would throw a NullPointerException, and
     * getString throws Resources.NotFoundException for an ID with no value.
     */
    private String invoke_0(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.category_fav_channels);
        return label;
    }

    private String invoke_1(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.cfg_cat_recent);
        return label;
    }

    private String invoke_2(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.cat_vr_continue);
        return label;
    }

    private String invoke_3(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.cfg_section_lists);
        return label;
    }

    private String invoke_4(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.cfg_prov_categories_merge);
        return label;
    }

    private String invoke_5(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.setting_list_view_title);
        return label;
    }

    /**
     * Returns the same string as invoke_5 and invoke_7. The list-view group in ExtendedSettings
     * passes index 6 in the first position and index 5 in the second, so both positions receive
     * identical text.
     */
    private String invoke_6(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.setting_list_view_title);
        return label;
    }

    private String invoke_7(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.setting_list_view_title);
        return label;
    }

    private String invoke_8(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.cfg_list_pos_on_screen);
        return label;
    }

    private String invoke_9(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.cfg_list_size_on_screen);
        return label;
    }

    /**
     * This is index 10. It is not used by the hide-adult entry in ExtendedSettings, whose
     * first-position label is index 14.
     */
    private String invoke_10(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.settings_extended_hide_adult);
        return label;
    }

    private String invoke_11(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.use_spacing_between_elem);
        return label;
    }

    private String invoke_12(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.select_sort_order);
        return label;
    }

    private String invoke_13(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.settings_channel_sort_mode);
        return label;
    }

    private String invoke_14(SettingsContext context) {
        // Index 14 is the first-position label of the hide-adult entry in ExtendedSettings.
        String label = MainApplication.getContext().getString(R.string.cfg_channel_manager_categories);
        return label;
    }

    private String invoke_15(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.favorites_go_top);
        return label;
    }

    private String invoke_16(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.clear_custom_ch_order);
        return label;
    }

    private String invoke_17(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.browse_description_header_live);
        return label;
    }

    private String invoke_18(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.cfg_show_ch_numbers);
        return label;
    }

    private String invoke_19(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.cfg_prov_channel_name);
        return label;
    }

    private String invoke_20(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.cfg_ch_more_epg);
        return label;
    }

    /**
     * Uses the same resource as invoke_14. CATEGORIES_LABEL_2 on the categories group and
     * CHANNEL_CATEGORIES_LABEL on the hide-adult entry both yield cfg_channel_manager_categories.
     */
    private String invoke_21(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.cfg_channel_manager_categories);
        return label;
    }

    private String invoke_22(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.cfg_ch_icons_dir);
        return label;
    }

    private String invoke_23(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.cfg_logo_prefer);
        return label;
    }

    private String invoke_24(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.cfg_list_ch_no_country);
        return label;
    }

    private String invoke_25(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.fold_duplicate_channels);
        return label;
    }

    private String invoke_26(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.menu_archive);
        return label;
    }

    private String invoke_27(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.sort_archive_by_date);
        return label;
    }

    private String invoke_28(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.left_right_as_pgdown);
        return label;
    }

    /**
     * Index 29 is used only in the first constructor position, on slot 8 of ExtendedSettings.
     */
    private String invoke_29(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.settings_extended);
        return label;
    }

    private String invoke_30(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.cfg_lists_auto_scroll_to_last_touch);
        return label;
    }

    private String invoke_31(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.always_single_click);
        return label;
    }

    /**
     * Index 32 is the highest case. A new label needs a new constant, a new case in invoke and a
     * new method; otherwise invoke throws for its index.
     */
    private String invoke_32(SettingsContext context) {
        String label = MainApplication.getContext().getString(R.string.cfg_no_categories);
        return label;
    }


}
