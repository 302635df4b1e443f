/*
 * On invocation calls onDone when one was given and otherwise does nothing. Whatever onDone
 * returns is dropped, and Unit is returned.
 */
package app.tv.core.ui.screens;

import android.app.Activity;

import app.tv.core.model.ChannelGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Runs when the sheet of actions on a category's channels closes: refreshes the caller. */
public final class ChannelMultiAction extends Lambda<Unit> implements Function0<Unit> {
    public final ChannelGroup group;
    public final Activity activity;
    public final Function0<?> onDone;

    public ChannelMultiAction(ChannelGroup group, Activity activity, Function0<?> onDone, Object unused) {
        // An arity of zero matches Function0.
        super(0);
        this.group = group;
        this.activity = activity;
        this.onDone = onDone;
    }

    @Override
    public Unit invoke() {
        // onDone may be null, for callers that have nothing to refresh.
        if (onDone != null) {
            onDone.invoke();
        }
        return Unit.INSTANCE;
    }
}
