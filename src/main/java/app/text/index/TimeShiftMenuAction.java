/*
 * Shows a sheet of EPG time shifts from UTC, from -12 to 12, for a provider. Tapping one runs a
 * TimeShiftSelectAction with that offset.
 */
package app.text.index;

import android.app.Activity;

import app.data.ChannelRepository;
import app.tv.main.ui.widget.BottomSheetWrapper;
import app.MainApplication;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatos.R;

public final class TimeShiftMenuAction extends Lambda<Unit> implements Function0<Unit> {
    public final Activity activity;
    public final ChannelRepository.Provider provider;
    public final int currentShift;

    public TimeShiftMenuAction(Activity activity, ChannelRepository.Provider provider, int currentShift) {
        super(0);
        this.activity = activity;
        this.provider = provider;
        this.currentShift = currentShift;
    }

    @Override
    public Unit invoke() {
        // The title is built the same way as the matching item's title in showProviderAttributes,
        // so the sheet and the item read alike.
        StringBuilder sb = new StringBuilder();
        sb.append(MainApplication.context().getString(R.string.cfg_time_shift_from_utc));
        sb.append(" (");
        sb.append(MainApplication.context().getString(R.string.settings_epg));
        sb.append(')');
        String title = sb.toString();
        BottomSheetWrapper menu = new BottomSheetWrapper(title, new TimeShiftMenuCallback(this), false, 4);
        // There are 25 items, from -12 to 12 inclusive, and the one equal to currentShift gets the
        // checked flag. A stored shift of 3 checks "3", while a value outside this range, such as
        // 14, checks none.
        for (int i = -12; i <= 12; i++) {
            String valueOf = String.valueOf(i);
            BottomSheetWrapper.addItem$default(menu, valueOf, 0, null, 0, new TimeShiftSelectAction(this, i), false, false, null, null, Boolean.valueOf(i == this.currentShift), false, null, null, 7662);
        }
        menu.show(this.activity);
        return Unit.INSTANCE;
    }
}
