/*
 * A Runnable that delivers a fixed result to a BooleanCallback. Kind 0 passes false, kind 1 passes
 * true, and other kinds throw.
 */
package unnamed;

import app.common.ErrorReporter;
import app.tv.main.services.BooleanCallback;

public final class ValidateCallbackRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object callback;

    public ValidateCallbackRunnable(int kind, Object owner, Object payload, Object callback) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            BooleanCallback result = (BooleanCallback) callback;
            // An exception from the result handler is reported through ErrorReporter and
            // swallowed, so it does not propagate to whatever thread runs this Runnable.
            try {
                result.onResult.invoke(Boolean.TRUE);
            } catch (Exception e) {
                ErrorReporter.report(e, null);
            }
            return;
        }
        BooleanCallback result = (BooleanCallback) callback;
        try {
            result.onResult.invoke(Boolean.FALSE);
        } catch (Exception e) {
            ErrorReporter.report(e, null);
        }
    }
}
