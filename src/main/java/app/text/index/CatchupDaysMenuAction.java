/*
 * Shows a sheet of catchup day counts for a provider, reached from the provider attributes sheet.
 * Each choice runs a CatchupDaysSelectAction that holds this action and the chosen number.
 */
package app.text.index;

import android.app.Activity;

import app.data.ChannelRepository;
import app.tv.main.ui.widget.BottomSheetWrapper;
import app.MainApplication;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatos.R;

public final class CatchupDaysMenuAction extends Lambda<Unit> implements Function0<Unit> {
    public final Activity activity;
    public final ChannelRepository.Provider provider;

    public CatchupDaysMenuAction(Activity activity, ChannelRepository.Provider provider) {
        super(0);
        this.activity = activity;
        this.provider = provider;
    }

    @Override
    public Unit invoke() {
        BottomSheetWrapper menu = new BottomSheetWrapper("Catchup days", new CatchupDaysMenuCallback(this), false, 4);
        // There are nine options, from -1 to 7, and only 1 to 7 show as plain numbers; for example
        // 3 shows "3".
        Iterator<Integer> it = CollectionsKt.listOf(-1, 0, 1, 2, 3, 4, 5, 6, 7).iterator();
        while (it.hasNext()) {
            int intValue = it.next().intValue();
            // -1 means auto-detected, 0 means disabled
            String label;
            if (intValue != -1) {
                if (intValue != 0) {
                    label = String.valueOf(intValue);
                } else {
                    label = MainApplication.context().getString(R.string.no);
                }
            } else {
                label = MainApplication.context().getString(R.string.auto_detected);
            }
            // The select action gets the int value itself, not the label, so translated labels
            // never have to be parsed back.
            BottomSheetWrapper.addItem$default(menu, label, 0, null, 0, new CatchupDaysSelectAction(this, intValue), false, false, null, null, null, false, null, null, 8174);
        }
        // Items are added in list order before the sheet is shown, so -1 comes first and 7 last.
        menu.show(this.activity);
        return Unit.INSTANCE;
    }
}
