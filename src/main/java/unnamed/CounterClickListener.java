/*
 * Click handler that nudges a value picker by a fixed step chosen by kind: 0 subtracts 1, 1
 * subtracts 10, 2 adds 1 and 3 adds 10, and each then refreshes the picker so the new value shows.
 */
package unnamed;

import android.view.View;

import ott.suite.app.screens.widgets.ValuePicker;

public final class CounterClickListener implements View.OnClickListener {
    public final int kind;
    public final Object counter;

    public CounterClickListener(int kind, Object counter) {
        this.kind = kind;
        this.counter = counter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ValuePicker c = (ValuePicker) this.counter;
                // The field is changed directly and no bound is applied here; for a value of 5,
                // kind 1 leaves -5 for refresh to display.
                c.value--;
                c.refresh();
                break;
            }
            case 1: {
                ValuePicker c = (ValuePicker) this.counter;
                c.value -= 10;
                c.refresh();
                break;
            }
            case 2: {
                ValuePicker c = (ValuePicker) this.counter;
                c.value++;
                c.refresh();
                break;
            }
            case 3: {
                ValuePicker c = (ValuePicker) this.counter;
                c.value += 10;
                c.refresh();
                break;
            }
            default:
                throw null;
        }
    }
}
