/*
 * Shows a short Android toast with the given text on the application context when run. quickToast
 * posts it to the main handler when no activity is given.
 */
package app.text.index;

import android.widget.Toast;

import app.common.ErrorReporter;
import app.MainApplication;

import java.lang.ref.WeakReference;

public final class ToastRunnable implements Runnable {
    public final String text;

    /**
     * Both weak references are ignored; only the text is kept.
     */
    public ToastRunnable(WeakReference weakReference, WeakReference weakReference2, String text) {
        this.text = text;
    }

    @Override
    public final void run() {
        try {
            Toast.makeText(MainApplication.context(), this.text, 0).show();
        } catch (Exception e) {
            ErrorReporter.INSTANCE.log(e, null);
        }
    }
}
