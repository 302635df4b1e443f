package app.launcher;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The TV guide dialog's first action, handed the activity by the TV guide tile. What it does comes with
 * the TV guide screen; GuideDialog keeps it until then.
 */
public final class GuideAction extends Lambda<Unit> implements Function0<Unit> {
    public final Activity activity;

    public GuideAction(Activity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
