/*
 * A singleton (ChannelGroup) -> Unit function that passes the category to a new ChannelPolicyTask
 * of kind 1 and returns whatever that task's invoke gives back.
 */
package app.tv.main.ui.providers;

import app.tv.core.model.ChannelGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.ChannelPolicyTask;

/** Shows every channel of the category in child mode. */
public final class ChildLockOn extends Lambda<Unit> implements Function1<ChannelGroup, Unit> {
    public static final ChildLockOn INSTANCE = new ChildLockOn();

    private ChildLockOn() {
        super(1);
    }

    @Override
    public Unit invoke(ChannelGroup group) {
        return new ChannelPolicyTask(1, group).invoke();
    }
}
