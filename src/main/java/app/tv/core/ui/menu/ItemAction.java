/*
 * Builds a bottom sheet titled with the category name that holds three items. The first is
 * labelled with the name and opens the category through the open callback. The other two are
 * ChannelActionsMenu entries that differ only in their first argument: 0 under the restrict-access
 * text and 1 under the multiple-channels text. Both get refresh so the caller can update after a
 * change.
 */
package app.tv.core.ui.menu;

import android.app.Activity;

import app.tv.core.model.ChannelGroup;
import app.tv.main.ui.widget.BottomSheetWrapper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.R;
import unnamed.ChannelActionsMenu;
import unnamed.ShowChannelAction;

/**
 * The menu of a category (a long press on it): open it, change access to its channels, or act on
 * all of its channels (hide, restrict, allow, child mode).
 */
public final class ItemAction extends Lambda<Unit> implements Function0<Unit> {
    public final ChannelGroup group;
    public final Activity activity;
    public final Function0<Unit> refresh;
    public final Function1<ChannelGroup, Unit> open;

    public ItemAction(ChannelGroup group, Activity activity, Function0<Unit> refresh, Function1<ChannelGroup, Unit> open) {
        // An arity of zero matches Function0, so the sheet is built each time the lambda is
        // invoked.
        super(0);
        this.group = group;
        this.activity = activity;
        this.refresh = refresh;
        this.open = open;
    }

    @Override
    public Unit invoke() {
        BottomSheetWrapper sheet = new BottomSheetWrapper(group.name, null, true);
        sheet.addItem(group.name, 0, null, 0, new ShowChannelAction(1, open, group), false, false, null, null, null, false, null, null);
        // These two items pass a null label and a string resource for their text instead.
        sheet.addItem(null, R.string.ch_man_restrict_access, null, 0, new ChannelActionsMenu(0, group, activity, refresh), false, false, null, null, null, false, null, null);
        sheet.addItem(null, R.string.action_with_multiple_channels, null, 0, new ChannelActionsMenu(1, group, activity, refresh), false, false, null, null, null, false, null, null);
        sheet.show(activity);
        return Unit.INSTANCE;
    }
}
