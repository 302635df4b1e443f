package app.player.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The display modes (resolution and refresh rate) of the screen an activity shows on. */
public final class DisplayModes {
    public static final DisplayModes instance = new DisplayModes();
    /** The same helper under the name the frame-rate lines use. */
    public static final DisplayModes modes = instance;

    private DisplayModes() {
    }

    /** The modes the activity's display supports; none below API 23. */
    public List<Display.Mode> supportedModes(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return Collections.emptyList();
        }
        return Arrays.asList(activity.getWindowManager().getDefaultDisplay().getSupportedModes());
    }

    public List<Display.Mode> forActivity(Activity activity) {
        return supportedModes(activity);
    }

    /** Opens the system's display settings, where the screen mode is chosen. */
    public void showSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
