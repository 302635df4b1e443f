/*
 * Builds a bottom sheet with one row per item and runs the callback with the picked item's
 * position in items. Channels are labelled by displayName and any other item by its string form.
 * The row equal to focus is marked, so for channels a focus with the same id matches even when it
 * is another object.
 */
package app.guide.browse;

import android.app.Activity;

import java.util.ArrayList;

import app.iptv.core.model.Channel;
import app.tv.main.ui.widget.BottomSheetWrapper;
import kotlin.Unit;

/**
 * A sheet listing channels and categories by name, with focus marked; picking one hands its
 * index in items to the callback.
 */
public final class ItemPickerDialog {
    public final ArrayList<Object> items;
    public final Object focus;
    public final kotlin.jvm.functions.Function1<Integer, Unit> callback;

    public ItemPickerDialog(ArrayList<Object> items, Object focus, kotlin.jvm.functions.Function1<Integer, Unit> callback) {
        this.items = items;
        this.focus = focus;
        this.callback = callback;
    }

    public final void show(Activity activity) {
        BottomSheetWrapper sheet = new BottomSheetWrapper(null, null, true);
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            // A fresh final copy per pass lets each row's action capture its own position, so
            // picking the third row passes 2.
            final int index = i;
            String label = item instanceof Channel ? ((Channel) item).displayName() : String.valueOf(item);
            sheet.addItem(label, 0, null, 0, () -> callback.invoke(index), false, false, null, null, null, item.equals(focus), null, null);
        }
        sheet.show(activity);
    }
}
