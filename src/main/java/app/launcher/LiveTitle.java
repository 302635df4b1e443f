/*
 * Title supplier for the live launcher entry, looked up again on each invoke.
 */
package app.launcher;

import app.MainApplication;

import studio.daldefen.ottnavigatos.R;

public final class LiveTitle extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {

    public static final LiveTitle INSTANCE = new LiveTitle();

    public LiveTitle() {
        super(0);
    }

    @Override
    public String invoke() {
        MainApplication app = MainApplication.app;
        String label = MainApplication.labels.get("live");
        // Without a "live" entry in MainApplication.labels, the menu_live string id is passed to
        // k1.b.b.a.a.e and that result is returned.
        if (label == null) {
            return k1.b.b.a.a.e(R.string.menu_live, "MainApplication.app.getString(this)");
        }
        return label;
    }
}
