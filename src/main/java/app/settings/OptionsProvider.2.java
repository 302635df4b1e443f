package app.settings;

import app.MainApplication;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * OptionsProvider provides the selectable options of a setting as value/label mappings.
 */
public final class OptionsProvider extends Lambda<Map<String, ? extends String>> implements Function1<SettingsContext, Map<String, ? extends String>> {
    /**
     * Each constant is a fixed index into invoke. The option set itself is defined by the
     * getOptions_N method with the same number, not by the name.
     */
    public final static OptionsProvider HIDDEN_OR_MANUAL = new OptionsProvider(0);
    public final static OptionsProvider HIDDEN_OR_SAVE = new OptionsProvider(1);
    public final static OptionsProvider HIDDEN_OR_MANUAL_ALT = new OptionsProvider(2);
    public final static OptionsProvider MERGE_MODE = new OptionsProvider(3);
    public final static OptionsProvider LIST_VIEW_MODE = new OptionsProvider(4);
    public final static OptionsProvider POSITION_MODE = new OptionsProvider(5);
    public final static OptionsProvider LIST_SIZE_MODE = new OptionsProvider(6);
    public final static OptionsProvider SORT_MODE = new OptionsProvider(7);
    public final static OptionsProvider AUTO_MODE = new OptionsProvider(8);
    public final static OptionsProvider LOGO_SOURCE_MODE = new OptionsProvider(9);

    public final int index;

    /**
     * Arity 1 for the Lambda base, matching Function1.
     */
    public OptionsProvider(int i) {
        super(1);
        index = i;
    }

    @Override
    public final Map<String, ? extends String> invoke(SettingsContext ctx) {
        // Any index outside 0 to 9 throws a NullPointerException via throw null.
        switch (index) {
            case 0:
                return getOptions_0(ctx);
            case 1:
                return getOptions_1(ctx);
            case 2:
                return getOptions_2(ctx);
            case 3:
                return getOptions_3(ctx);
            case 4:
                return getOptions_4(ctx);
            case 5:
                return getOptions_5(ctx);
            case 6:
                return getOptions_6(ctx);
            case 7:
                return getOptions_7(ctx);
            case 8:
                return getOptions_8(ctx);
            case 9:
                return getOptions_9(ctx);
            default:
                throw null;
        }
    }

    /**
     * Hidden, enabled, or only manually added entries.
     */
    private Map<String, String> getOptions_0(SettingsContext ctx) {
        // Keys are the values, labels the shown text. Labels are read from the application context
        // on each call, so they follow the current language while keys stay fixed.
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("-1", MainApplication.getContext().getString(R.string.do_not_show)),
                new Pair<>("0", MainApplication.getContext().getString(R.string.enable)),
                new Pair<>("1", MainApplication.getContext().getString(R.string.only_manually_added))});
    }

    /**
     * Hidden, enabled, or saved between launches.
     */
    private Map<String, String> getOptions_1(SettingsContext ctx) {
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("-1", MainApplication.getContext().getString(R.string.do_not_show)),
                new Pair<>("0", MainApplication.getContext().getString(R.string.enable)),
                new Pair<>("1", MainApplication.getContext().getString(R.string.save_between_launch))});
    }

    /**
     * Hidden, enabled, or only manually added entries.
     */
    private Map<String, String> getOptions_2(SettingsContext ctx) {
        // Identical to getOptions_0 but reached through its own constant, so changing one set
        // leaves the other alone.
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("-1", MainApplication.getContext().getString(R.string.do_not_show)),
                new Pair<>("0", MainApplication.getContext().getString(R.string.enable)),
                new Pair<>("1", MainApplication.getContext().getString(R.string.only_manually_added))});
    }

    /**
     * How provider categories are merged: prepend, mix, or append.
     */
    private Map<String, String> getOptions_3(SettingsContext ctx) {
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("prepend", MainApplication.getContext().getString(R.string.cfg_prov_categories_merge_prepend)),
                new Pair<>("mix", MainApplication.getContext().getString(R.string.cfg_prov_categories_merge_mix)),
                new Pair<>("append", MainApplication.getContext().getString(R.string.cfg_prov_categories_merge_append))});
    }

    /**
     * List view modes.
     */
    private Map<String, String> getOptions_4(SettingsContext ctx) {
        // SettingAction.RECOMMEND_DISABLING parses these keys as numbers and skips its hint only
        // for 0 and 4, so new keys must stay numeric and be weighed against that list. Keys "4"
        // and "5" reuse the first label with a suffix to tell them apart.
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("0", MainApplication.getContext().getString(R.string.setting_list_view1)),
                new Pair<>("1", MainApplication.getContext().getString(R.string.large_cards)),
                new Pair<>("2", MainApplication.getContext().getString(R.string.small_cards)),
                new Pair<>("3", MainApplication.getContext().getString(R.string.tiny_cards)),
                new Pair<>("4", MainApplication.getContext().getString(R.string.setting_list_view1) + " (1+1)"),
                new Pair<>("5", MainApplication.getContext().getString(R.string.setting_list_view1) + " (1+1+1)")});
    }

    /**
     * List position on screen: on left, center, or on right.
     */
    private Map<String, String> getOptions_5(SettingsContext ctx) {
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("-1", MainApplication.getContext().getString(R.string.pos_on_left)),
                new Pair<>("0", MainApplication.getContext().getString(R.string.pos_center_center)),
                new Pair<>("1", MainApplication.getContext().getString(R.string.pos_on_right))});
    }

    /**
     * List size on screen, from 20% to 100% in steps of 5%.
     */
    private Map<String, String> getOptions_6(SettingsContext ctx) {
        // Seventeen sizes from 20 to 100 in steps of 5. Each key is the bare number and the label
        // adds a percent sign, so 35 gives "35" mapped to "35%".
        Iterable<Integer> sizes = kotlin.collections.CollectionsKt.listOf(new Integer[]{20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85,
                90, 95, 100});
        ArrayList<Pair<String, String>> items = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sizes, 10));
        for (Integer size : sizes) {
            int it = size.intValue();
            items.add(new Pair<>(String.valueOf(it), it + "%"));
        }
        return kotlin.collections.MapsKt.toMap(items);
    }

    /**
     * Channel sort modes.
     */
    private Map<String, String> getOptions_7(SettingsContext ctx) {
        // Keys are short codes, not numbers. SettingAction.SORT_CHANNELS reads the choice back
        // through SettingKey.ChannelSortMode.getSortMode.
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("freq", MainApplication.getContext().getString(R.string.settings_channel_sort_mode_freq)),
                new Pair<>("prov", MainApplication.getContext().getString(R.string.settings_channel_sort_mode_prov)),
                new Pair<>("name", MainApplication.getContext().getString(R.string.settings_channel_sort_mode_name)),
                new Pair<>("numb", MainApplication.getContext().getString(R.string.settings_channel_sort_mode_numb))});
    }

    /**
     * Hidden, chosen automatically, or always.
     */
    private Map<String, String> getOptions_8(SettingsContext ctx) {
        // Same "-1", "0" and "1" keys as the first sets, with "0" labelled automatic rather than
        // enabled.
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("-1", MainApplication.getContext().getString(R.string.do_not_show)),
                new Pair<>("0", MainApplication.getContext().getString(R.string.choose_auto)),
                new Pair<>("1", MainApplication.getContext().getString(R.string.always))});
    }

    /**
     * Logo source: none, automatic, provider, file, or EPG.
     */
    private Map<String, String> getOptions_9(SettingsContext ctx) {
        // Here the hidden choice is keyed "no", not "-1" as in the other sets.
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("no", MainApplication.getContext().getString(R.string.do_not_show)),
                new Pair<>("auto", MainApplication.getContext().getString(R.string.choose_auto)),
                new Pair<>("prov", MainApplication.getContext().getString(R.string.cfg_logo_from_provider)),
                new Pair<>("file", MainApplication.getContext().getString(R.string.cfg_logo_from_file)),
                new Pair<>("epg", MainApplication.getContext().getString(R.string.cfg_logo_from_epg))});
    }
}
