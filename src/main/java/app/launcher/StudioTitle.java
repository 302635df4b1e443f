/*
 * Title supplier for the studio entry: unlike the live, archive and VOD titles, it has no labels
 * override and passes the studio_mode_title string id to k1.b.b.a.a.e.
 */
package app.launcher;

import app.MainApplication;

import studio.daldefen.ottnavigatos.R;

public final class StudioTitle extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {

    public static final StudioTitle INSTANCE = new StudioTitle();

    public StudioTitle() {
        super(0);
    }

    @Override
    public String invoke() {
        MainApplication app = MainApplication.app;
        return k1.b.b.a.a.e(R.string.studio_mode_title, "MainApplication.app.getString(this)");
    }
}
