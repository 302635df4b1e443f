/*
 * A singleton (ChannelGroup) -> Unit function, picked by AccessDialogs.show for its first choice,
 * that runs a new ChannelPolicyTask of kind 0 on the category.
 */
package app.tv.main.ui.providers;

import app.tv.core.model.ChannelGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.ChannelPolicyTask;

/** Restricts access to every channel of the category. */
public final class RestrictAccess extends Lambda<Unit> implements Function1<ChannelGroup, Unit> {
    public static final RestrictAccess INSTANCE = new RestrictAccess();

    private RestrictAccess() {
        super(1);
    }

    @Override
    public Unit invoke(ChannelGroup group) {
        return new ChannelPolicyTask(0, group).invoke();
    }
}
