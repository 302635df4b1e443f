package app.media;

import android.app.Activity;

import com.google.android.gms.cast.framework.CastContext;

import app.common.ErrorReporter;
import app.text.index.ProviderMenus;

/**
 * Connects to the cast framework on the main thread and keeps its context in ChromecastState.
 * Without Google Play services the framework refuses and the error is reported.
 */
public final class ChromecastConnector implements Runnable {
    private final Activity activity;

    public ChromecastConnector(Object unused1, Object unused2, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ChromecastState.current = new ChromecastState(CastContext.getSharedInstance(activity));
            ProviderMenus.castSupported = true;
        } catch (Exception | LinkageError e) {
            ErrorReporter.log(e, "cast");
        }
    }
}
