package app.launcher;

import android.app.Activity;

import app.ContentFragment;
import app.tv.main.util.Logger;
import app.launcher.browse.GuideDialog;

public final class TvGuideClick extends n1.p.c.k implements n1.p.b.p<Activity, ContentFragment, n1.k> {

    public static final TvGuideClick INSTANCE = new TvGuideClick();

    public TvGuideClick() {
        super(2);
    }

    @Override
    public n1.k invoke(Activity activity, ContentFragment fragment) {
        // The fragment is popped first, then the event is logged, and only then is the dialog
        // shown. Both guide actions get the same activity.
        ContentFragment.popTo(fragment, false, false, 3);
        Logger.logEvent(null, "menu", "tv_guide");
        new GuideDialog(false, null, null, new GuideAction(activity), new GuideFallbackAction(activity), 6).show(activity);
        return n1.k.a;
    }
}
