/*
 * Shows a sheet of connection limits from 1 to 10 for a provider, reached from the provider
 * attributes sheet, with the current value checked. Tapping one runs a ConnectionsSelectAction
 * with the chosen number.
 */
package app.text.index;

import android.app.Activity;

import app.data.ChannelRepository;
import app.tv.main.ui.widget.BottomSheetWrapper;
import app.MainApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatos.R;

public final class ConnectionsMenuAction extends Lambda<Unit> implements Function0<Unit> {
    public final Activity activity;
    public final ChannelRepository.Provider provider;
    public final String currentValue;

    public ConnectionsMenuAction(Activity activity, ChannelRepository.Provider provider, String currentValue) {
        super(0);
        this.activity = activity;
        this.provider = provider;
        this.currentValue = currentValue;
    }

    @Override
    public Unit invoke() {
        String title = MainApplication.context().getString(R.string.max_connections);
        BottomSheetWrapper menu = new BottomSheetWrapper(title, new ConnectionsMenuCallback(this), false, 4);
        for (int i = 1; i <= 10; i++) {
            String valueOf = String.valueOf(i);
            // The check compares strings, so a current value of "3" checks item 3. A stored value
            // outside 1 to 10, or one with spaces such as " 3", checks nothing.
            BottomSheetWrapper.addItem$default(menu, valueOf, 0, null, 0, new ConnectionsSelectAction(this, i), Intrinsics.areEqual(this.currentValue, String.valueOf(i)), false, null, null, null, false, null, null, 8142);
        }
        menu.show(this.activity);
        return Unit.INSTANCE;
    }
}
