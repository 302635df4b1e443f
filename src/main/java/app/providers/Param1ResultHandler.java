package app.providers;

import android.widget.TextView;

/** Puts the text from the param1 dialog into the editor's param1 field. */
public final class Param1ResultHandler extends FieldResultHandler {
    public Param1ResultHandler(Object clickHandler) {
        super(clickHandler);
    }

    @Override
    TextView field() {
        return ProviderEditFragment.getParam1View(fragment);
    }
}
