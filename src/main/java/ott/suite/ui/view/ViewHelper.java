package ott.suite.ui.view;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/** Keeps a screen's content clear of the system bars. */
public final class ViewHelper {
    private ViewHelper() {
    }

    /**
     * Pads view by the activity's system-bar insets: the status bar on top when top is set, the
     * navigation bar below when bottom is set. Without insets (no window yet) nothing changes.
     */
    public static void adjust(View view, Activity activity, boolean top, boolean bottom) {
        if (view == null) {
            return;
        }
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        if (insets == null) {
            return;
        }
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(view.getPaddingLeft(), top ? bars.top : view.getPaddingTop(), view.getPaddingRight(),
                bottom ? bars.bottom : view.getPaddingBottom());
    }
}
