package app.tv.core.ui.browse;

import android.view.KeyEvent;
import android.view.View;

/** The manual-seek dialog's OK button also takes left and right as one minute back or forward. */
public final class ManualSeekKeyListener implements View.OnKeyListener {
    public final ManualSeekHolder holder;

    public ManualSeekKeyListener(ManualSeekHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            holder.value += keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1;
            holder.refresh();
        }
        return true;
    }
}
