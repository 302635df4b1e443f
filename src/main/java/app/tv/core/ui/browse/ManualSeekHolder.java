package app.tv.core.ui.browse;

import android.widget.TextView;

import ott.suite.app.screens.widgets.ValuePicker;

/** The manual-seek dialog's minutes (negative back, positive forward), shown signed in its status text. */
public final class ManualSeekHolder extends ValuePicker {
    public ManualSeekHolder() {
    }

    @Override
    protected String format(int value) {
        return (value > 0 ? "+" : "") + value + " min";
    }
}
