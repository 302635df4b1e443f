/*
 * A singleton (ChannelGroup) -> Unit function that passes the category to a new ChannelPolicyTask
 * of kind 2 and returns whatever that task's invoke gives back.
 */
package app.tv.main.ui.providers;

import app.tv.core.model.ChannelGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.ChannelPolicyTask;

/** Hides every channel of the category in child mode. */
public final class ChildLockOff extends Lambda<Unit> implements Function1<ChannelGroup, Unit> {
    public static final ChildLockOff INSTANCE = new ChildLockOff();

    private ChildLockOff() {
        super(1);
    }

    @Override
    public Unit invoke(ChannelGroup group) {
        return new ChannelPolicyTask(2, group).invoke();
    }
}
