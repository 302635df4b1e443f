/*
 * Builds one of two parameterless actions over a channel group, an activity and a completion
 * callback, chosen by the kind given at construction. Kind 0 passes all three straight to
 * AccessDialogs.show. Kind 1 builds a titled bottom sheet backed by a ChannelMultiAction made from
 * the same three values. It then adds five entries (hide, restrict access, allow access and two
 * child-mode options) and shows the sheet on the activity. The untyped fields are cast on every
 * call, so callers must pass a ChannelGroup, an Activity and a Function0 in that order.
 */
package unnamed;

import android.app.Activity;

import app.MainApplication;
import app.tv.core.model.ChannelGroup;
import app.tv.main.ui.widget.BottomSheetWrapper;
import app.tv.core.ui.screens.ChannelMultiAction;
import app.tv.main.ui.providers.AccessDialogs;
import app.tv.main.ui.providers.AccessRequest;
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue;
import studio.daldefen.ottnavigatos.R;

public final class ChannelActionsMenu extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * Selects the branch in invoke: only 0 and 1 are handled, and any other value makes invoke
     * throw a NullPointerException.
     */
    public final int kind;
    public final Object group;
    public final Object host;
    public final Object onDone;

    public ChannelActionsMenu(int i, Object obj, Object obj2, Object obj3) {
        super(0);
        this.kind = i;
        this.group = obj;
        this.host = obj2;
        this.onDone = obj3;
    }

    @Override
    public final kotlin.Unit invoke() {
        int i = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        BottomSheetWrapper bottomSheet;
        switch (i) {
            case 0:
                // The trailing null and 8 go to the show helper unchanged; the callback runs only
                // when that helper chooses to call it.
                AccessDialogs.show(AccessDialogs.INSTANCE, (ChannelGroup) this.group, (Activity) this.host, (kotlin.jvm.functions.Function0) this.onDone, null, 8);
                return unit;
            case 1:
                ChannelGroup channelGroup = (ChannelGroup) this.group;
                Activity activity = (Activity) this.host;
                kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0) this.onDone;
                MainApplication companion = MainApplication.app;
                // The sheet title is read from the application's string resources each time the
                // menu is opened.
                String string = MainApplication.getApp().getString(R.string.action_with_multiple_channels);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "MainApplication.app.getString(this)");
                bottomSheet = new BottomSheetWrapper(string, new ChannelMultiAction(channelGroup, activity, callback, null), false, 4);
                // Only the hide entry receives the completion callback; the access and child-mode
                // entries work from the group and activity alone.
                BottomSheetWrapper.addItem$default(bottomSheet, null, R.string.channel_more_hide_desc, null, 0, new ShowChannelAction(0, channelGroup, callback), false, true, null, IconValue.DELETE, null, false, null, null, 7853);
                BottomSheetWrapper.addItem$default(bottomSheet, null, R.string.ch_man_restrict_access, null, 0, new RestrictionDialogAction(0, channelGroup, activity), false, false, null, IconValue.KEY_PLUS, null, false, null, null, 7917);
                // Allow-access goes through an AccessRequest wrapping group and activity, while
                // the restrict and child-mode entries build a RestrictionDialogAction directly
                // with kinds 0, 1 and 2.
                BottomSheetWrapper.addItem$default(bottomSheet, null, R.string.ch_man_allow_access, null, 0, new AllowAccessAction(1, new AccessRequest(channelGroup, activity)), false, false, null, IconValue.KEY_REMOVE, null, false, null, null, 7917);
                BottomSheetWrapper.addItem$default(bottomSheet, null, R.string.ch_manage_child_off, null, 0, new RestrictionDialogAction(1, channelGroup, activity), false, true, null, IconValue.BABY_BUGGY, null, false, null, null, 7853);
                BottomSheetWrapper.addItem$default(bottomSheet, null, R.string.ch_manage_child_on, null, 0, new RestrictionDialogAction(2, channelGroup, activity), false, true, null, IconValue.BABY_BUGGY, null, false, null, null, 7853);
                bottomSheet.show(activity);
                return unit;
            default:
                throw null;
        }
    }
}
