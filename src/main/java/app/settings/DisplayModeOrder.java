package app.settings;

import android.view.Display;

/** The display-mode order as one shared instance. */
public final class DisplayModeOrder extends DisplayModeComparator<Display.Mode> {
    public static final DisplayModeOrder INSTANCE = new DisplayModeOrder();

    private DisplayModeOrder() {
    }
}
