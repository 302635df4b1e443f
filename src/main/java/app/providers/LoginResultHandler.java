package app.providers;

import android.widget.TextView;

/** Puts the text from the login dialog into the editor's login field. */
public final class LoginResultHandler extends FieldResultHandler {
    public LoginResultHandler(Object clickHandler) {
        super(clickHandler);
    }

    @Override
    TextView field() {
        return ProviderEditFragment.getLoginView(fragment);
    }
}
