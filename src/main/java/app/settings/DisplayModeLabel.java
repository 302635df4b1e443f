/*
 * Turns a display mode into a menu label through one shared instance.
 */
package app.settings;

import android.view.Display;

import kotlin.jvm.functions.Function1;

/** A display mode as "width×height×refresh rate", e.g. "1920×1080×50.0". */
public final class DisplayModeLabel implements Function1<Display.Mode, CharSequence> {
    public static final DisplayModeLabel INSTANCE = new DisplayModeLabel();

    private DisplayModeLabel() {
    }

    @Override
    public CharSequence invoke(Display.Mode mode) {
        return mode.getPhysicalWidth() + "\u00d7" + mode.getPhysicalHeight() + "\u00d7" + mode.getRefreshRate();
    }
}
