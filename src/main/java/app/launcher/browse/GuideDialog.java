package app.launcher.browse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import studio.daldefen.ottnavigatos.R;

/**
 * The TV guide dialog that the launcher's TV guide tile opens. It shows the guide's frame; the
 * guide's rows come with the TV guide screen.
 */
public final class GuideDialog {
    public final boolean flag;
    public final Object channel;
    public final Object group;
    public final Function0<Unit> action;
    public final Function0<Unit> fallback;

    /** Each set bit of mask (2 channel, 4 group) takes that argument's default, null. */
    public GuideDialog(boolean flag, Object channel, Object group, Function0<Unit> action, Function0<Unit> fallback, int mask) {
        this.flag = flag;
        this.channel = (mask & 2) != 0 ? null : channel;
        this.group = (mask & 4) != 0 ? null : group;
        this.action = action;
        this.fallback = fallback;
    }

    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(R.string.menu_tv_guide);
        dialog.setContentView(new FrameLayout(activity));
        dialog.show();
    }
}
