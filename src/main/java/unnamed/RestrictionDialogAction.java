/*
 * A zero-argument callback that opens an AccessDialogs dialog for a channel group in the captured
 * activity, with the kind choosing the title and the action. Kind 0 restricts access, kind 1 turns
 * the child lock off, kind 2 turns it on, and other kinds throw. Every branch casts the listener
 * field to ChannelGroup, so it must hold one.
 */
package unnamed;

import android.app.Activity;

import app.MainApplication;
import app.tv.core.model.ChannelGroup;
import app.tv.main.ui.providers.AccessDialogs;
import app.tv.main.ui.providers.ChildLockOff;
import app.tv.main.ui.providers.ChildLockOn;
import app.tv.main.ui.providers.RestrictAccess;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.R;

public final class RestrictionDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final Object listener;
    public final Object activity;

    public RestrictionDialogAction(int kind, Object listener, Object activity) {
        super(0);
        this.kind = kind;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    throw null;
                }
                // The title string is looked up from the application when the callback runs, not
                // when it is created.
                String string = MainApplication.getApp().getString(R.string.ch_manage_child_on);
                AccessDialogs.showDialog(AccessDialogs.INSTANCE, string, (ChannelGroup) listener, (Activity) activity, ChildLockOn.INSTANCE, null, null, null, 112);
                return unit;
            }
            String string = MainApplication.getApp().getString(R.string.ch_manage_child_off);
            AccessDialogs.showDialog(AccessDialogs.INSTANCE, string, (ChannelGroup) listener, (Activity) activity, ChildLockOff.INSTANCE, null, null, null, 112);
            return unit;
        }
        String string = MainApplication.getApp().getString(R.string.ch_man_restrict_access);
        // All three branches pass the same trailing null arguments and 112 unchanged; only the
        // title and the action object differ.
        AccessDialogs.showDialog(AccessDialogs.INSTANCE, string, (ChannelGroup) listener, (Activity) activity, RestrictAccess.INSTANCE, null, null, null, 112);
        return unit;
    }
}
