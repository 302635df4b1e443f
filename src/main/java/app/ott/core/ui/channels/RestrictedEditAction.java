/*
 * A no-argument function that can be run later, for example after an unlock. invoke runs the
 * stored edit action, then passes the stored category to the callback.
 */
package app.ott.core.ui.channels;

import android.app.Activity;

import app.tv.core.model.ChannelGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Runs an edit of a category, then hands the category to the callback, if there is one. */
public final class RestrictedEditAction extends Lambda<Unit> implements Function0<Unit> {
    public final ChannelGroup group;
    public final Activity activity;
    public final Function0<?> action;
    /**
     * May be null; invoke then only runs the action.
     */
    public final Function1<? super ChannelGroup, ?> callback;

    public RestrictedEditAction(ChannelGroup group, Activity activity, Function0<?> action, Function1<? super ChannelGroup, ?> callback) {
        super(0);
        this.group = group;
        this.activity = activity;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        // The action runs first, so the callback sees the category after the edit; if the action
        // throws, the callback is not reached.
        action.invoke();
        if (callback != null) {
            callback.invoke(group);
        }
        return Unit.INSTANCE;
    }
}
