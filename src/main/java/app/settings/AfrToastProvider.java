/*
 * Builds the text lines shown for the auto-frame-rate toggle from the display modes of the current
 * activity. Before API 23 it returns an empty list. With fewer than two modes it returns a single
 * not-supported message. Otherwise it returns a title plus every mode label, sorted by
 * DisplayModeOrder, rendered by DisplayModeLabel and joined by newlines.
 */
package app.settings;

import android.os.Build;
import app.MainApplication;
import app.player.input.DisplayModes;
import java.util.List;
import studio.daldefen.ottnavigatos.R;

public final class AfrToastProvider extends kotlin.jvm.internal.Lambda<List<? extends String>> implements kotlin.jvm.functions.Function1<SettingsContext, List<? extends String>> {
    public static final AfrToastProvider INSTANCE = new AfrToastProvider();

    public AfrToastProvider() {
        super(1);
    }

    @Override
    public final List<? extends String> invoke(SettingsContext ctx) {
        List lines;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");

        // Below API level 23, which has no platform display-mode API, no lines are produced at
        // all.
        if (Build.VERSION.SDK_INT < 23) {
            lines = kotlin.collections.EmptyList.INSTANCE;
        } else {
            List modes = DisplayModes.modes.forActivity(ctx.activity);
            List sortedList = kotlin.collections.CollectionsKt.sortedWith(modes, DisplayModeOrder.INSTANCE);
            // Zero or one mode leaves nothing to switch between, so only the message line is
            // returned.
            if (sortedList.size() < 2) {
                String msg = MainApplication.getApp().getString(R.string.not_supported_by_device);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(msg, "MainApplication.app.getString(this)");
                lines = kotlin.collections.CollectionsKt.listOf(msg);
            } else {
                String title = MainApplication.getApp().getString(R.string.settings_premium_toggles_try_afr_toast);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(title, "MainApplication.app.getString(this)");

                // A limit of -1 means no limit, so the "..." truncation text never appears. Three
                // modes give one string containing two newlines.
                String freqList = kotlin.collections.CollectionsKt.joinToString(sortedList, "\n", "", "", -1, "...", DisplayModeLabel.INSTANCE);

                lines = kotlin.collections.CollectionsKt.listOf(new String[]{title, freqList});
            }
        }
        return lines;
    }
}
