/*
 * Shows a sheet of catchup type names for a provider. An auto-detected entry comes first, then the
 * labels of the first ten CatchupType values sorted alphabetically. Tapping one runs a
 * CatchupTypeSelectAction with that label string.
 */
package app.text.index;

import android.app.Activity;

import app.epg.parse.CatchupType;
import app.data.ChannelRepository;
import app.tv.main.ui.widget.BottomSheetWrapper;
import app.MainApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatos.R;

public final class CatchupTypeMenuAction extends Lambda<Unit> implements Function0<Unit> {
    public final Activity activity;
    public final ChannelRepository.Provider provider;

    public CatchupTypeMenuAction(Activity activity, ChannelRepository.Provider provider) {
        super(0);
        this.activity = activity;
        this.provider = provider;
    }

    @Override
    public Unit invoke() {
        BottomSheetWrapper menu = new BottomSheetWrapper("Catchup type", new CatchupTypeMenuCallback(this), false, 4);
        String string = MainApplication.context().getString(R.string.auto_detected);
        List<String> options = CollectionsKt.listOf(string);
        CatchupType[] types = CatchupType.values();
        // Reads types[0] through types[9], so CatchupType must have at least ten values.
        ArrayList<String> labels = new ArrayList<>(10);
        for (int i = 0; i < 10; i++) {
            labels.add(types[i].label());
        }
        List typeLabels = kotlin.collections.CollectionsKt.sorted(kotlin.collections.CollectionsKt.toList(labels));
        // union of the auto option and the type labels
        Set<String> all = CollectionsKt.toMutableSet(options);
        CollectionsKt.addAll(all, typeLabels);
        for (String str : all) {
            // The select action receives the label string itself.
            BottomSheetWrapper.addItem$default(menu, str, 0, null, 0, new CatchupTypeSelectAction(this, str), false, false, null, null, null, false, null, null, 8174);
        }
        menu.show(this.activity);
        return Unit.INSTANCE;
    }
}
