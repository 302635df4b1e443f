package app.providers;

import android.widget.TextView;

/** Puts the text from the pass dialog into the editor's pass field. */
public final class PassResultHandler extends FieldResultHandler {
    public PassResultHandler(Object clickHandler) {
        super(clickHandler);
    }

    @Override
    TextView field() {
        return ProviderEditFragment.getPassView(fragment);
    }
}
