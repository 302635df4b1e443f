package app.player.input;

import android.app.Activity;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.settings.SettingKey;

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

    /**
     * Asks the activity's display for the fixed screen mode (FixedScreenMode, keyed as
     * OptionListSource lists the modes, e.g. "1920×1080×60.0") while one is set and the display
     * has it, else for none. The screens ask when they start, the settings when the mode is
     * picked, and the player when it is left, which drops its frame-rate request.
     */
    public void showSettings(Activity activity) {
        String key = SettingKey.FixedScreenMode.getValue();
        Display.Mode fixed = null;
        for (Display.Mode mode : supportedModes(activity)) {
            if ((mode.getPhysicalWidth() + "\u00d7" + mode.getPhysicalHeight() + "\u00d7" + mode.getRefreshRate()).equals(key)) {
                fixed = mode;
            }
        }
        request(activity, fixed);
    }

    /**
     * AFR (AutoFrameRate 1), while no fixed screen mode is set: once the video's frame rate is
     * known, asks for the mode of the current resolution whose refresh rate is that rate or a
     * whole multiple of it, the lowest (25 fps: 25 Hz, else 50 Hz), and for none where no mode
     * matches.
     */
    public void matchFrameRate(Activity activity, double frameRate) {
        String fixed = SettingKey.FixedScreenMode.getValue();
        if (SettingKey.AutoFrameRate.intValue() != 1 || frameRate <= 0 || (fixed != null && !fixed.trim().isEmpty())
                || Build.VERSION.SDK_INT < 23) {
            return;
        }
        Display.Mode current = activity.getWindowManager().getDefaultDisplay().getMode();
        Display.Mode match = null;
        for (Display.Mode mode : supportedModes(activity)) {
            double multiple = mode.getRefreshRate() / frameRate;
            if (mode.getPhysicalWidth() == current.getPhysicalWidth() && mode.getPhysicalHeight() == current.getPhysicalHeight()
                    && multiple > 0.99 && Math.abs(multiple - Math.rint(multiple)) < 0.01
                    && (match == null || mode.getRefreshRate() < match.getRefreshRate())) {
                match = mode;
            }
        }
        request(activity, match);
    }

    /** The window's preferred display mode: the given one, or 0 for none. */
    private static void request(Activity activity, Display.Mode mode) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.preferredDisplayModeId = mode == null ? 0 : mode.getModeId();
        activity.getWindow().setAttributes(attributes);
    }
}
