package app.settings;

import app.MainApplication;
import java.util.ArrayList;
import java.util.Map;
import studio.daldefen.ottnavigatos.R;

/**
 * Builds the choice map for a setting. Keys are setting values and map values are display labels.
 * GrainEffectToggle compares the VideoEffect value against the key "grain".
 */
public final class OptionsProvider extends kotlin.jvm.internal.Lambda<Map<String, ? extends String>> implements kotlin.jvm.functions.Function1<SettingsContext, Map<String, ? extends String>> {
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

    public final int index;
    public OptionsProvider(int index) { super(1); this.index = index; }

    @Override
    public final Map<String, ? extends String> invoke(SettingsContext ctx) {
        int pos;
        Map<String, String> map;
        switch (index) {
        // The key "grain" must stay identical to the literal that GrainEffectToggle compares
        // against.
        case  0:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            map = kotlin.collections.MapsKt.mapOf(
                new kotlin.Pair("no", MainApplication.app.getString(R.string.no)),
                new kotlin.Pair("grain", MainApplication.app.getString(R.string.cfg_video_effect_grain))
            );
            return map;

        case  1:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");
            // Names are paired with values by position. The names array must have at least as many
            // entries as values, or names[pos] throws ArrayIndexOutOfBoundsException. Any surplus
            // names are dropped.
            String[] values = ctx.activity.getResources().getStringArray(R.array.settings_live_quick_channel_switch_delay_values);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(values, "ctx.activity.resources.getStringArray(values)");
            String[] names = ctx.activity.getResources().getStringArray(R.array.settings_live_quick_channel_switch_delay_names);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(names, "ctx.activity.resources.getStringArray(names)");
            ArrayList list = new ArrayList(values.length);
            pos = 0;
            for (String value : values) {
                list.add(new kotlin.Pair(value, names[pos]));
                pos++;
            }
            return kotlin.collections.MapsKt.toMap(list);

        case  2:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");
            // The same positional pairing rule applies to the buffer size value and name arrays.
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
            // Labels equal the values, which range from 0 to 999.
            Iterable<? extends Number> videoRetryItems = kotlin.collections.CollectionsKt.listOf(new Integer[]{0, 1, 2, 3, 5, 10, 999});
            ArrayList videoRetryList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(videoRetryItems, 10));
            for (Number num : videoRetryItems) {
                int intVal = num.intValue();
                videoRetryList.add(new kotlin.Pair(String.valueOf(intVal), String.valueOf(intVal)));
            }
            return kotlin.collections.MapsKt.toMap(videoRetryList);

        case  4:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            Iterable<? extends Number> retryBufferItems = kotlin.collections.CollectionsKt.listOf(new Integer[]{-1, 2, 3, 4, 5, 6, 8, 10, 12, 15, 20, 25, 30});
            ArrayList retryBufferList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(retryBufferItems, 10));
            for (Number num : retryBufferItems) {
                String label;
                String value;
                int intVal = num.intValue();
                value = String.valueOf(intVal);
                // -1 is the only value with a word label, the "never" string. Every other value
                // reads "<n> <seconds>"; for example, 5 becomes "5 " followed by the seconds
                // string.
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
            map = kotlin.collections.MapsKt.mapOf(
                new kotlin.Pair("50", "0.5s"), new kotlin.Pair("500", "0.5s"), new kotlin.Pair("1000", "1s"),
                new kotlin.Pair("1500", "1.5s"), new kotlin.Pair("2000", "2s"), new kotlin.Pair("3000", "3s"),
                new kotlin.Pair("4000", "4s"), new kotlin.Pair("5000", "5s"), new kotlin.Pair("6000", "6s"),
                new kotlin.Pair("7000", "7s"), new kotlin.Pair("8000", "8s"), new kotlin.Pair("9000", "9s"),
                new kotlin.Pair("10000", "10s")
            );
            return map;

        case  6:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            Iterable<? extends Number> banItems = kotlin.collections.CollectionsKt.listOf(new Integer[]{0, 10, 30, 60, 90, 120, 180});
            ArrayList banList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(banItems, 10));
            for (Number num : banItems) {
                int intVal = num.intValue();
                String value;
                String label;
                value = String.valueOf(intVal);
                // 0 is labelled with the "no" string. Other values read "<n> <minutes>"; for
                // example, 90 becomes "90 " followed by the minutes string.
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
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "<anonymous parameter 0>");
            Iterable<? extends Number> idleItems = kotlin.collections.CollectionsKt.listOf(new Integer[]{-1, 120, 180, 240, 300, 360, 600});
            ArrayList idleList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(idleItems, 10));
            for (Number num : idleItems) {
                int intVal = num.intValue();
                String value;
                String label;
                value = String.valueOf(intVal);
                // -1 is labelled "no". The other labels use integer division by 60: 120 gives "2",
                // 360 gives "6" and 600 gives "10". Every listed value divides evenly.
                if (intVal == -1) {
                    label = MainApplication.getApp().getString(R.string.no);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(label, "MainApplication.app.getString(this)");
                } else {
                    label = String.valueOf(intVal / 60);
                }
                idleList.add(new kotlin.Pair(value, label));
            }
            return kotlin.collections.MapsKt.toMap(idleList);

        case  8:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            // Labels equal the values, from 0 to 64 in steps of 8. This map also supplies the
            // Video cutout entry.
            Iterable<? extends Number> audioItems = kotlin.collections.CollectionsKt.listOf(new Integer[]{0, 8, 16, 24, 32, 40, 48, 56, 64});
            ArrayList audioList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(audioItems, 10));
            for (Number num : audioItems) {
                int intVal = num.intValue();
                audioList.add(new kotlin.Pair(String.valueOf(intVal), String.valueOf(intVal)));
            }
            return kotlin.collections.MapsKt.toMap(audioList);

        case  9:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            // Option order and count follow the iteration order of SettingKey.afrModes. Each label
            // supplier is invoked again on every call.
            Map<String, kotlin.jvm.functions.Function0<String>> modeNames = SettingKey.afrModes;
            ArrayList frameRateList = new ArrayList(modeNames.size());
            for (Map.Entry<String, kotlin.jvm.functions.Function0<String>> entry : modeNames.entrySet()) {
                frameRateList.add(new kotlin.Pair(entry.getKey(), entry.getValue().invoke()));
            }
            return kotlin.collections.MapsKt.toMap(frameRateList);

        case 10:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
            // There are 24 fixed steps. Each label is built as "<n> <seconds>", and the seconds
            // string is fetched once per item.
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
            map = kotlin.collections.MapsKt.mapOf(
                new kotlin.Pair("-1", MainApplication.app.getString(R.string.no)),
                new kotlin.Pair("0", MainApplication.app.getString(R.string.choose_auto))
            );
            return map;

        case 12:
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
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
        }
        // Reached only for an index outside 0 to 12, and raises NullPointerException.
        throw null;
    }
}
