package app.launcher;

import android.app.Activity;

import app.ContentFragment;
import app.launcher.providers.ProvidersFragment;

public final class VodClick extends n1.p.c.k implements n1.p.b.p<Activity, ContentFragment, n1.k> {

    public static final VodClick INSTANCE = new VodClick();

    public VodClick() {
        super(2);
    }

    @Override
    public n1.k invoke(Activity activity, ContentFragment fragment) {
        // Every click builds a new ProvidersFragment for the "vod" section.
        fragment.openSection("vod", new ProvidersFragment(), false, 128);
        return n1.k.a;
    }
}
