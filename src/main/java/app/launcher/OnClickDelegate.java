/*
 * Wraps a click handler so that the same handler also serves as the long-press action.
 */
package app.launcher;

import android.app.Activity;

import app.ContentFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * A launcher item's default long press: runs the item's click handler again.
 */
public final class OnClickDelegate extends Lambda<Unit> implements Function2<Activity, ContentFragment, Unit> {
    public final Function2<Activity, ContentFragment, Unit> onClick;

    public OnClickDelegate(Function2<Activity, ContentFragment, Unit> onClick) {
        super(2);
        this.onClick = onClick;
    }

    @Override
    public Unit invoke(Activity activity, ContentFragment fragment) {
        // Passes the activity and fragment through and returns the handler's result unchanged, so
        // both gestures behave identically.
        return onClick.invoke(activity, fragment);
    }
}
