/*
 * Title supplier for the VOD launcher entry, looked up again on each invoke.
 */
package app.launcher;

import app.MainApplication;

import studio.daldefen.ottnavigatos.R;

public final class VodTitle extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {

    public static final VodTitle INSTANCE = new VodTitle();

    public VodTitle() {
        super(0);
    }

    @Override
    public String invoke() {
        MainApplication app = MainApplication.app;
        String label = MainApplication.labels.get("vod");
        // Without a "vod" entry in MainApplication.labels, the settings_media_library string id is
        // passed to k1.b.b.a.a.e and that result is returned.
        if (label == null) {
            return k1.b.b.a.a.e(R.string.settings_media_library, "MainApplication.app.getString(this)");
        }
        return label;
    }
}
