package app.providers;

import android.widget.TextView;

/** Puts the text from the param2 dialog into the editor's param2 field. */
public final class Param2ResultHandler extends FieldResultHandler {
    public Param2ResultHandler(Object clickHandler) {
        super(clickHandler);
    }

    @Override
    TextView field() {
        return ProviderEditFragment.getParam2View(fragment);
    }
}
