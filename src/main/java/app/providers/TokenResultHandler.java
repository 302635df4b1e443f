package app.providers;

import android.widget.TextView;

/** Puts the text from the token dialog into the editor's token field. */
public final class TokenResultHandler extends FieldResultHandler {
    public TokenResultHandler(Object clickHandler) {
        super(clickHandler);
    }

    @Override
    TextView field() {
        return ProviderEditFragment.getTokenView(fragment);
    }
}
