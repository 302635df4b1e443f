package app.settings;

import android.os.Build;
import app.MainApplication;
import app.player.input.DisplayModes;
import java.util.List;
import studio.daldefen.ottnavigatos.R;

/**
 * Builds the lines shown with the Try AFR setting.
 */
public final class AfrToastProvider extends n1.p.c.k implements n1.p.b.l<SettingsContext, List<? extends String>> {
    public static final AfrToastProvider INSTANCE = new AfrToastProvider();

    public AfrToastProvider() {
        super(1);
    }

    @Override
    public final List<? extends String> invoke(SettingsContext ctx) {
        List lines;
        n1.p.c.j.e(ctx, "ctx");

        // Below API level 23, no display modes are queried at all.
        if (Build.VERSION.SDK_INT < 23) {
            lines = n1.l.l.d;
        } else {
            List modes = DisplayModes.modes.forActivity(ctx.activity);
            List sortedList = n1.l.f.H(modes, DisplayModeOrder.INSTANCE);
            // With fewer than two modes there is nothing to switch between, so only the "not
            // supported" message is returned.
            if (sortedList.size() < 2) {
                String msg = MainApplication.app.getString(R.string.not_supported_by_device);
                n1.p.c.j.d(msg, "MainApplication.app.getString(this)");
                lines = k1.d.e.v.a.g.d0(msg);
            } else {
                String title = MainApplication.app.getString(R.string.settings_premium_toggles_try_afr_toast);
                n1.p.c.j.d(title, "MainApplication.app.getString(this)");

                // Produces one line per mode, in DisplayModeOrder and labelled by
                // DisplayModeLabel. The lines are joined with newlines into a single string that
                // follows the title.
                String freqList = n1.l.f.q(sortedList, "\n", null, null, 0, null, DisplayModeLabel.INSTANCE, 30);

                lines = n1.l.f.u(new String[]{title, freqList});
            }
        }
        return lines;
    }
}
