/*
 * Casts both values to Display.Mode, so T must be Display.Mode at run time; any other value throws
 * ClassCastException.
 */
package app.settings;

import android.view.Display;

import java.util.Comparator;

/** Orders display modes by width, then height, then refresh rate, smallest first. */
public class DisplayModeComparator<T> implements Comparator<T> {
    @Override
    public int compare(T first, T second) {
        Display.Mode a = (Display.Mode) first;
        Display.Mode b = (Display.Mode) second;
        if (a.getPhysicalWidth() != b.getPhysicalWidth()) {
            return Integer.compare(a.getPhysicalWidth(), b.getPhysicalWidth());
        }
        if (a.getPhysicalHeight() != b.getPhysicalHeight()) {
            return Integer.compare(a.getPhysicalHeight(), b.getPhysicalHeight());
        }
        // Same size: the rate decides, so 1920×1080 at 50.0 comes before 1920×1080 at 60.0, and
        // equal rates give 0.
        return Float.compare(a.getRefreshRate(), b.getRefreshRate());
    }
}
