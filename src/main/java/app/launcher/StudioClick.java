/*
 * Click action for the studio launcher entry: with a premium license it starts StudioActivity from
 * the given activity, otherwise it passes the feature_requires_premium string id,
 * ProviderMenus.INSTANCE and the activity to k1.b.b.a.a.O.
 */
package app.launcher;

import android.app.Activity;
import android.content.Intent;

import app.ContentFragment;
import app.MainApplication;
import app.text.index.ProviderMenus;

import studio.daldefen.ottnavigatos.R;
import studio.daldefen.ottnavigatos.StudioActivity;

public final class StudioClick extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function2<Activity, ContentFragment, kotlin.Unit> {

    public static final StudioClick INSTANCE = new StudioClick();

    public StudioClick() {
        super(2);
    }

    @Override
    public kotlin.Unit invoke(Activity activity, ContentFragment fragment) {
        MainApplication mainApplication = MainApplication.app;
        // The license is read at each click, independent of the premium test in
        // StudioAllowed.VISIBLE.
        if (MainApplication.license().isPremium()) {
            activity.startActivity(new Intent(activity, StudioActivity.class));
        } else {
            k1.b.b.a.a.O(R.string.feature_requires_premium, "MainApplication.app.getString(this)", ProviderMenus.INSTANCE, activity);
        }
        return kotlin.Unit.INSTANCE;
    }
}
