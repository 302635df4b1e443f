/*
 * Reads the minutes at click time from the holder that ManualSeekKeyListener also changes, so OK
 * passes on whatever the left and right presses have made of the value.
 */
package app.tv.core.ui.browse;

import android.app.Dialog;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The manual-seek dialog's OK: closes the dialog and hands the chosen minutes on. */
public final class ManualSeekOkListener implements View.OnClickListener {
    public final ManualSeekHolder holder;
    public final Function1<Integer, Unit> callback;
    public final Dialog dialog;

    public ManualSeekOkListener(ManualSeekHolder holder, Function1<Integer, Unit> callback, Dialog dialog) {
        this.holder = holder;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog closes first, so the callback runs after it is gone.
        dialog.dismiss();
        callback.invoke(holder.value);
    }
}
