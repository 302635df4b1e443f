/*
 * Produces the value-to-label choices for player and list settings, picking one option set by the
 * index given at construction. invoke builds sets 0–12 itself and shifts 13–22 down to listOptions
 * and 23–29 down to hudOptions; each of those dispatches again on the shifted number. Labels come
 * from application strings, parallel string arrays in the activity resources, SettingKey tables or
 * fixed text. A fresh map is built on every call.
 */
package app.settings;

import app.MainApplication;
import app.guide.browse.BrowseFilters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Pair;
import studio.daldefen.ottnavigatos.R;

/**
 * OptionsProvider provides the selectable options of a setting as value/label mappings.
 * Builds the choice map for a setting. Keys are setting values and map values are display labels.
 * GrainEffectToggle compares the VideoEffect value against the key "grain".
 */
public final class OptionsProvider extends kotlin.jvm.internal.Lambda<Map<String, ? extends String>> implements kotlin.jvm.functions.Function1<SettingsContext, Map<String, ? extends String>> {
    /**
     * Each index (0–29) must line up with a case in invoke and, from 13 on, with the offset used
     * by listOptions or hudOptions.
     */
    public static final OptionsProvider VIDEO_EFFECT_OPTIONS       = new OptionsProvider(0);
    public static final OptionsProvider QUICK_SWITCH_OPTIONS       = new OptionsProvider(1);
    public static final OptionsProvider BUFFER_SIZE_OPTIONS        = new OptionsProvider(2);
    public static final OptionsProvider VIDEO_RETRY_OPTIONS        = new OptionsProvider(3);
    public static final OptionsProvider RETRY_VIDEO_BUFFER_OPTIONS = new OptionsProvider(4);
    public static final OptionsProvider RETRY_AFTER_OPTIONS        = new OptionsProvider(5);
    public static final OptionsProvider BAN_DURATION_OPTIONS       = new OptionsProvider(6);
    public static final OptionsProvider IDLE_STOP_OPTIONS          = new OptionsProvider(7);
    public static final OptionsProvider AUDIO_BITRATE_OPTIONS      = new OptionsProvider(8);
    public static final OptionsProvider FRAME_RATE_OPTIONS         = new OptionsProvider(9);
    public static final OptionsProvider SEEK_STEP_OPTIONS          = new OptionsProvider(10);
    public static final OptionsProvider SUBTITLE_OPTIONS           = new OptionsProvider(11);
    public static final OptionsProvider RESIZE_MODE_OPTIONS        = new OptionsProvider(12);
    public static final OptionsProvider HIDDEN_OR_MANUAL           = new OptionsProvider(13);
    public static final OptionsProvider HIDDEN_OR_SAVE             = new OptionsProvider(14);
    public static final OptionsProvider HIDDEN_OR_MANUAL_ALT       = new OptionsProvider(15);
    public static final OptionsProvider MERGE_MODE                 = new OptionsProvider(16);
    public static final OptionsProvider LIST_VIEW_MODE             = new OptionsProvider(17);
    public static final OptionsProvider POSITION_MODE              = new OptionsProvider(18);
    public static final OptionsProvider LIST_SIZE_MODE             = new OptionsProvider(19);
    public static final OptionsProvider SORT_MODE                  = new OptionsProvider(20);
    public static final OptionsProvider AUTO_MODE                  = new OptionsProvider(21);
    public static final OptionsProvider LOGO_SOURCE_MODE           = new OptionsProvider(22);
    public static final OptionsProvider HUD_POSITION_OPTIONS       = new OptionsProvider(23);
    public static final OptionsProvider MENU_ITEM_OPTIONS          = new OptionsProvider(24);
    public static final OptionsProvider QUALITY_OPTIONS            = new OptionsProvider(25);
    public static final OptionsProvider DELAY_OPTIONS              = new OptionsProvider(26);
    public static final OptionsProvider TIMEOUT_OPTIONS            = new OptionsProvider(27);
    public static final OptionsProvider TEXT_SIZE_OPTIONS          = new OptionsProvider(28);
    public static final OptionsProvider OVERLAY_OPTIONS            = new OptionsProvider(29);

    /**
     * Fixed per instance; it alone decides which option set invoke returns.
     */
    public final int index;
    public OptionsProvider(int index) { super(1); this.index = index; }

    @Override
    public final Map<String, ? extends String> invoke(SettingsContext ctx) {
        // pos is shared by the two array-pairing cases and reset to 0 before each loop.
        int pos;
        Map<String, String> map;
        // Every branch checks ctx for null first, except the listOptions and hudOptions paths,
        // which pass it on or drop it without a check.
        switch (index) {
        case  0:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            // The two keys are the stored VideoEffect values; the labels are looked up from
            // resources on each call.
            map = kotlin.collections.MapsKt.mapOf(
                new kotlin.Pair("no", MainApplication.app.getString(R.string.no)),
                new kotlin.Pair("grain", MainApplication.app.getString(R.string.cfg_video_effect_grain))
            );
            return map;

        case  1:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");
            // Values and names are parallel arrays: entry i of names labels entry i of values.
            // names must therefore have at least as many entries as values, or indexing throws
            // ArrayIndexOutOfBoundsException.
            String[] values = ctx.activity.getResources().getStringArray(R.array.settings_live_quick_channel_switch_delay_values);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(values, "ctx.activity.resources.getStringArray(values)");
            String[] names = ctx.activity.getResources().getStringArray(R.array.settings_live_quick_channel_switch_delay_names);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(names, "ctx.activity.resources.getStringArray(names)");
            ArrayList list = new ArrayList(values.length);
            pos = 0;
            for (String value : values) {
                // pos advances with the loop, so the i-th value takes names[i].
                list.add(new kotlin.Pair(value, names[pos]));
                pos++;
            }
            // toMap keeps the last label when a value repeats, so duplicate entries in the values
            // array collapse into one option.
            return kotlin.collections.MapsKt.toMap(list);

        case  2:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");
            // Same pairing as case 1, over the buffer-size arrays; the same length rule applies.
            String[] bufValues = ctx.activity.getResources().getStringArray(R.array.settings_player_buffer_size_values);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bufValues, "ctx.activity.resources.getStringArray(values)");
            String[] bufNames = ctx.activity.getResources().getStringArray(R.array.settings_player_buffer_size_names);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bufNames, "ctx.activity.resources.getStringArray(names)");
            ArrayList bufList = new ArrayList(bufValues.length);
            pos = 0;
            for (String bv : bufValues) {
                bufList.add(new kotlin.Pair(bv, bufNames[pos]));
                pos++;
            }
            return kotlin.collections.MapsKt.toMap(bufList);

        case  3:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            // Value and label are the same digits, so 999 appears as "999" on both sides.
            Iterable<? extends Number> videoRetryItems = kotlin.collections.CollectionsKt.listOf(new Integer[]{0, 1, 2, 3, 5, 10, 999});
            // collectionSizeOrDefault sizes the list from the collection, falling back to 10 only
            // for iterables of unknown size.
            ArrayList videoRetryList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(videoRetryItems, 10));
            for (Number num : videoRetryItems) {
                int intVal = num.intValue();
                videoRetryList.add(new kotlin.Pair(String.valueOf(intVal), String.valueOf(intVal)));
            }
            return kotlin.collections.MapsKt.toMap(videoRetryList);

        case  4:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            // -1 is the sentinel labelled with the never string. Every other number is shown as
            // seconds, so 8 becomes key "8" with label "8 " followed by the seconds string.
            Iterable<? extends Number> retryBufferItems = kotlin.collections.CollectionsKt.listOf(new Integer[]{-1, 2, 3, 4, 5, 6, 8, 10, 12, 15, 20, 25, 30});
            ArrayList retryBufferList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(retryBufferItems, 10));
            for (Number num : retryBufferItems) {
                String label;
                String value;
                int intVal = num.intValue();
                value = String.valueOf(intVal);
                if (intVal != -1) {
                    String secondsUnit = MainApplication.getApp().getString(R.string.seconds);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(secondsUnit, "MainApplication.app.getString(this)");
                    label = intVal + " " + secondsUnit;
                } else {
                    label = MainApplication.getApp().getString(R.string.never);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(label, "MainApplication.app.getString(this)");
                }
                retryBufferList.add(new kotlin.Pair(value, label));
            }
            return kotlin.collections.MapsKt.toMap(retryBufferList);

        case  5:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            // Keys are milliseconds and labels are typed seconds, e.g. "1500" → "1.5s" and "50" →
            // "0.05s". These labels are fixed text, not resources.
            map = kotlin.collections.MapsKt.mapOf(
                new kotlin.Pair("50", "0.05s"), new kotlin.Pair("500", "0.5s"), new kotlin.Pair("1000", "1s"),
                new kotlin.Pair("1500", "1.5s"), new kotlin.Pair("2000", "2s"), new kotlin.Pair("3000", "3s"),
                new kotlin.Pair("4000", "4s"), new kotlin.Pair("5000", "5s"), new kotlin.Pair("6000", "6s"),
                new kotlin.Pair("7000", "7s"), new kotlin.Pair("8000", "8s"), new kotlin.Pair("9000", "9s"),
                new kotlin.Pair("10000", "10s")
            );
            return map;

        case  6:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            // 0 maps to the no string. Every other entry is minutes, so 90 gives key "90" and
            // label "90 " plus the minutes string.
            Iterable<? extends Number> banItems = kotlin.collections.CollectionsKt.listOf(new Integer[]{0, 10, 30, 60, 90, 120, 180});
            ArrayList banList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(banItems, 10));
            for (Number num : banItems) {
                int intVal = num.intValue();
                String value;
                String label;
                value = String.valueOf(intVal);
                if (intVal == 0) {
                    label = MainApplication.getApp().getString(R.string.no);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(label, "MainApplication.app.getString(this)");
                } else {
                    String minutesUnit = MainApplication.getApp().getString(R.string.minutes);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(minutesUnit, "MainApplication.app.getString(this)");
                    label = intVal + " " + minutesUnit;
                }
                banList.add(new kotlin.Pair(value, label));
            }
            return kotlin.collections.MapsKt.toMap(banList);

        case  7:
            // Only the message text differs from the other cases; a null context still fails here.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "<anonymous parameter 0>");
            // -1 is labelled with the no string. Other values are divided by 60 for the label, so
            // 120 → "2", 300 → "5" and 600 → "10", while the keys keep the undivided numbers.
            Iterable<? extends Number> idleItems = kotlin.collections.CollectionsKt.listOf(new Integer[]{-1, 120, 180, 240, 300, 360, 600});
            ArrayList idleList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(idleItems, 10));
            for (Number num : idleItems) {
                int intVal = num.intValue();
                String value;
                String label;
                value = String.valueOf(intVal);
                if (intVal == -1) {
                    label = MainApplication.getApp().getString(R.string.no);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(label, "MainApplication.app.getString(this)");
                } else {
                    // Integer division truncates, so a value that is not a multiple of 60, such as
                    // 150, would show as "2"; every listed value divides evenly.
                    label = String.valueOf(intVal / 60);
                }
                idleList.add(new kotlin.Pair(value, label));
            }
            return kotlin.collections.MapsKt.toMap(idleList);

        case  8:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            // Plain numeric options from 0 to 64 in steps of 8, with identical key and label.
            Iterable<? extends Number> audioItems = kotlin.collections.CollectionsKt.listOf(new Integer[]{0, 8, 16, 24, 32, 40, 48, 56, 64});
            ArrayList audioList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(audioItems, 10));
            for (Number num : audioItems) {
                int intVal = num.intValue();
                audioList.add(new kotlin.Pair(String.valueOf(intVal), String.valueOf(intVal)));
            }
            return kotlin.collections.MapsKt.toMap(audioList);

        case  9:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            // Each label comes from invoking the stored Function0 during this call, so labels are
            // computed fresh every time. Option order follows the iteration order of afrModes.
            Map<String, kotlin.jvm.functions.Function0<String>> modeNames = SettingKey.afrModes;
            // Presized to the entry count, since each entry yields exactly one pair.
            ArrayList frameRateList = new ArrayList(modeNames.size());
            for (Map.Entry<String, kotlin.jvm.functions.Function0<String>> entry : modeNames.entrySet()) {
                frameRateList.add(new kotlin.Pair(entry.getKey(), entry.getValue().invoke()));
            }
            return kotlin.collections.MapsKt.toMap(frameRateList);

        case 10:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            // 24 step values from 5 to 300. Each label repeats the number followed by the seconds
            // string, which is fetched once per element.
            Iterable<? extends Number> seekItems = kotlin.collections.CollectionsKt.listOf(new Integer[]{5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 70, 80, 90, 100, 110, 120, 150, 180, 210, 240, 270, 300});
            ArrayList seekList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(seekItems, 10));
            for (Number num : seekItems) {
                int intVal = num.intValue();
                String value = String.valueOf(intVal);
                String secs = MainApplication.getApp().getString(R.string.seconds);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(secs, "MainApplication.app.getString(this)");
                String label = intVal + " " + secs;
                seekList.add(new kotlin.Pair(value, label));
            }
            return kotlin.collections.MapsKt.toMap(seekList);

        case 11:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            // Only two keys exist: "-1" labelled with the no string and "0" with the auto-choice
            // string.
            map = kotlin.collections.MapsKt.mapOf(
                new kotlin.Pair("-1", MainApplication.app.getString(R.string.no)),
                new kotlin.Pair("0", MainApplication.app.getString(R.string.choose_auto))
            );
            return map;

        case 12:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            // Four modes use localized labels. The three aspect conversions use fixed text with a
            // rightward arrow, e.g. key "to169" shows "4:3→16:9".
            map = kotlin.collections.MapsKt.mapOf(
                new kotlin.Pair("Fit", MainApplication.app.getString(R.string.settings_player_resize_mode_fit)),
                new kotlin.Pair("Fill", MainApplication.app.getString(R.string.settings_player_resize_mode_fill)),
                new kotlin.Pair("Zoom", MainApplication.app.getString(R.string.settings_player_resize_mode_zoom)),
                new kotlin.Pair("ZoomIn", MainApplication.app.getString(R.string.settings_player_resize_mode_zoom_in)),
                new kotlin.Pair("to169", "4:3\u219216:9"),
                new kotlin.Pair("to219", "21:9\u219216:9"),
                new kotlin.Pair("to189", "16:9\u219218:9"),
                new kotlin.Pair("shrink", MainApplication.app.getString(R.string.cfg_zoom_shrink))
            );
            return map;

        // Subtracting 13 renumbers HIDDEN_OR_MANUAL (13) to 0 and LOGO_SOURCE_MODE (22) to 9 for
        // listOptions.
        case 13: case 14: case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22:
            return listOptions(index - 13, ctx);

        // Subtracting 23 maps HUD_POSITION_OPTIONS (23) to 0 through OVERLAY_OPTIONS (29) to 6;
        // hudOptions takes no context.
        case 23: case 24: case 25: case 26: case 27: case 28: case 29:
            return hudOptions(index - 23);
        }
        // Reached only for an index outside 0–29; throw null raises a NullPointerException.
        throw null;
    }

    /** The list option sets (HIDDEN_OR_MANUAL … LOGO_SOURCE_MODE), numbered from 0. */
    private Map<String, String> listOptions(int index, SettingsContext ctx) {
        // Every builder ignores ctx, which is only passed through. Any number outside 0–9 reaches
        // throw null.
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
        // Keys are "-1", "0" and "1"; getOptions_2 builds an identical map.
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("-1", MainApplication.getContext().getString(R.string.do_not_show)),
                new Pair<>("0", MainApplication.getContext().getString(R.string.enable)),
                new Pair<>("1", MainApplication.getContext().getString(R.string.only_manually_added))});
    }

    /**
     * Hidden, enabled, or saved between launches.
     */
    private Map<String, String> getOptions_1(SettingsContext ctx) {
        // Same keys as getOptions_0, but key "1" is labelled with the save-between-launch string.
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("-1", MainApplication.getContext().getString(R.string.do_not_show)),
                new Pair<>("0", MainApplication.getContext().getString(R.string.enable)),
                new Pair<>("1", MainApplication.getContext().getString(R.string.save_between_launch))});
    }

    /**
     * Hidden, enabled, or only manually added entries.
     */
    private Map<String, String> getOptions_2(SettingsContext ctx) {
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("-1", MainApplication.getContext().getString(R.string.do_not_show)),
                new Pair<>("0", MainApplication.getContext().getString(R.string.enable)),
                new Pair<>("1", MainApplication.getContext().getString(R.string.only_manually_added))});
    }

    /**
     * How provider categories are merged: prepend, mix, or append.
     */
    private Map<String, String> getOptions_3(SettingsContext ctx) {
        // The keys are the words themselves, so the stored value is "prepend", "mix" or "append"
        // rather than a number.
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("prepend", MainApplication.getContext().getString(R.string.cfg_prov_categories_merge_prepend)),
                new Pair<>("mix", MainApplication.getContext().getString(R.string.cfg_prov_categories_merge_mix)),
                new Pair<>("append", MainApplication.getContext().getString(R.string.cfg_prov_categories_merge_append))});
    }

    /**
     * List view modes.
     */
    private Map<String, String> getOptions_4(SettingsContext ctx) {
        // Keys run "0" to "5". Keys "4" and "5" reuse the first list-view label with " (1+1)" and
        // " (1+1+1)" appended.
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
        // Keys -1, 0 and 1 map to the left, centre and right position strings.
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("-1", MainApplication.getContext().getString(R.string.pos_on_left)),
                new Pair<>("0", MainApplication.getContext().getString(R.string.pos_center_center)),
                new Pair<>("1", MainApplication.getContext().getString(R.string.pos_on_right))});
    }

    /**
     * List size on screen, from 20% to 100% in steps of 5%.
     */
    private Map<String, String> getOptions_6(SettingsContext ctx) {
        // Yields 17 entries, e.g. 35 becomes key "35" with label "35%".
        Iterable<Integer> sizes = kotlin.collections.CollectionsKt.listOf(new Integer[]{20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 75, 80, 85,
                90, 95, 100});
        // Keys carry no percent sign; only the label adds it.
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
        // The keys are the four-letter codes "freq", "prov", "name" and "numb", stored as the
        // setting value.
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
        // Same -1/0/1 key scheme as getOptions_0, with 0 labelled as automatic choice and 1 as
        // always.
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("-1", MainApplication.getContext().getString(R.string.do_not_show)),
                new Pair<>("0", MainApplication.getContext().getString(R.string.choose_auto)),
                new Pair<>("1", MainApplication.getContext().getString(R.string.always))});
    }

    /**
     * Logo source: none, automatic, provider, file, or EPG.
     */
    private Map<String, String> getOptions_9(SettingsContext ctx) {
        // Word keys; "no" shares the do-not-show label that -1 carries in the numeric sets.
        return kotlin.collections.MapsKt.mapOf(new Pair[]{
                new Pair<>("no", MainApplication.getContext().getString(R.string.do_not_show)),
                new Pair<>("auto", MainApplication.getContext().getString(R.string.choose_auto)),
                new Pair<>("prov", MainApplication.getContext().getString(R.string.cfg_logo_from_provider)),
                new Pair<>("file", MainApplication.getContext().getString(R.string.cfg_logo_from_file)),
                new Pair<>("epg", MainApplication.getContext().getString(R.string.cfg_logo_from_epg))});
    }

    /**
     * The player HUD option sets (HUD_POSITION_OPTIONS … OVERLAY_OPTIONS), numbered from 0. Both
     * mapOf and toMap keep insertion order, so options appear in list order.
     */
    private Map<String, String> hudOptions(int index) {
        // A new map is built per call, so each caller gets its own mutable map that later calls do
        // not touch.
        Map<String, String> map = new LinkedHashMap<>();
        switch (index) {
        // Keys run "1" to "4". The fourth label joins the simplified-mode string with the
        // bottom-centre string in parentheses.
        case 0:
            map.put("1", MainApplication.app.getString(R.string.cfg_player_hud_1));
            map.put("2", MainApplication.app.getString(R.string.pos_center_bottom));
            map.put("3", MainApplication.app.getString(R.string.pos_center_top));
            map.put("4", MainApplication.app.getString(R.string.simplified_mode) + " (" + MainApplication.app.getString(R.string.pos_center_bottom) + ")");
            return map;
        case 1:
            // A resource id of 0 means no label, so empty text is used instead of calling
            // getString(0). If two entries share a key, the last one is kept.
            for (kotlin.Triple<String, ?, Integer> entry : BrowseFilters.INSTANCE.getEntries()) {
                // Only the first and third parts of each Triple are used; the second is ignored.
                map.put(entry.getFirst(), entry.getThird() == 0 ? "" : MainApplication.app.getString(entry.getThird()));
            }
            return map;
        case 2:
            map.put("no", MainApplication.app.getString(R.string.do_not_show));
            // The "hd" and "num" labels are fixed sample text with an ellipsis and multiplication
            // signs, not resources.
            map.put("hd", "SD / HD / FHD\u2026");
            map.put("num", "704\u00d7576 / 1280\u00d7800 / 1920\u00d71080 \u2026");
            return map;
        case 3:
            // 0 shows the do-not-show string and 999 the never string. Any other number n shows "n
            // " plus the seconds string, e.g. 15 gives key "15" and label "15 " plus that string.
            for (int it : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20, 25, 30, 999}) {
                map.put(String.valueOf(it), it == 0 ? MainApplication.app.getString(R.string.do_not_show)
                        : it == 999 ? MainApplication.app.getString(R.string.never)
                        : it + " " + MainApplication.app.getString(R.string.seconds));
            }
            return map;
        case 4:
            // Keys are milliseconds and labels are seconds: 5 becomes key "5000" with label "5 "
            // plus the seconds string. -1 is stored unscaled as "-1" with the never label.
            for (int it : new int[]{-1, 2, 3, 5, 7, 10, 15, 20, 30}) {
                if (it != -1) {
                    map.put(String.valueOf(it * 1000), it + " " + MainApplication.app.getString(R.string.seconds));
                } else {
                    map.put(String.valueOf(it), MainApplication.app.getString(R.string.never));
                }
            }
            return map;
        case 5:
            // Word keys "no", "on" and "huge", the last labelled with the increase-text-size
            // string.
            map.put("no", MainApplication.app.getString(R.string.do_not_show));
            map.put("on", MainApplication.app.getString(R.string.enable));
            map.put("huge", MainApplication.app.getString(R.string.increase_text_size));
            return map;
        case 6:
            // Only the second Integer of each pair is used, as a string resource id where 0 gives
            // empty text; the first is ignored. Order follows the iteration order of clockLayouts.
            for (Map.Entry<String, kotlin.Pair<Integer, Integer>> entry : SettingKey.clockLayouts.entrySet()) {
                int label = entry.getValue().getSecond();
                map.put(entry.getKey(), label == 0 ? "" : MainApplication.app.getString(label));
            }
            return map;
        default:
            // Any number outside 0–6 ends here with an explicit NullPointerException, matching
            // throw null elsewhere.
            throw new NullPointerException();
        }
    }
}
