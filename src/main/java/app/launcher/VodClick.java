/*
 * Click action for the VOD launcher entry: it opens the "vod" section in the given ContentFragment
 * with a new ProvidersFragment on each click, ignoring the activity argument.
 */
package app.launcher;

import android.app.Activity;

import app.ContentFragment;
import app.launcher.providers.ProvidersFragment;

public final class VodClick extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function2<Activity, ContentFragment, kotlin.Unit> {

    public static final VodClick INSTANCE = new VodClick();

    public VodClick() {
        super(2);
    }

    @Override
    public kotlin.Unit invoke(Activity activity, ContentFragment fragment) {
        fragment.openSection("vod", new ProvidersFragment(), false, 128);
        return kotlin.Unit.INSTANCE;
    }
}
