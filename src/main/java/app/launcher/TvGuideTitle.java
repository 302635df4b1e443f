/*
 * Title supplier for the TV guide entry: with no labels override, each invoke passes the
 * menu_tv_guide string id to k1.b.b.a.a.e and returns that result.
 */
package app.launcher;

import app.MainApplication;

import studio.daldefen.ottnavigatos.R;

public final class TvGuideTitle extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {

    public static final TvGuideTitle INSTANCE = new TvGuideTitle();

    public TvGuideTitle() {
        super(0);
    }

    @Override
    public String invoke() {
        MainApplication app = MainApplication.app;
        return k1.b.b.a.a.e(R.string.menu_tv_guide, "MainApplication.app.getString(this)");
    }
}
