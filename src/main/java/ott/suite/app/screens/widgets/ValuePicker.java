package ott.suite.app.screens.widgets;

import android.widget.TextView;

/** A number stepped by buttons (CounterClickListener) and shown in a status text after each step. */
public class ValuePicker {
    public int value;
    public TextView statusView;

    /** Shows the value. */
    public void refresh() {
        if (statusView != null) {
            statusView.setText(format(value));
        }
    }

    protected String format(int value) {
        return String.valueOf(value);
    }
}
