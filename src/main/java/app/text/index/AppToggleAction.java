/*
 * Toggles one app package in the home-screen app selection when its item in the home apps sheet is
 * tapped. It saves the whole selection as a comma-joined string under tracker key "131", reopens
 * the sheet so the check marks match, and shows a notice that a restart is needed.
 */
package app.text.index;

import android.app.Activity;

import app.channel.list.AppServices;
import app.MainApplication;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatos.R;

public final class AppToggleAction extends Lambda<Unit> implements Function0<Unit> {
    public final List selectedApps;
    public final String packageName;
    public final Activity activity;

    public AppToggleAction(List selectedApps, String packageName, Activity activity) {
        super(0);
        this.selectedApps = selectedApps;
        this.packageName = packageName;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        // The list is the one showHomeAppsMenu parsed from the stored string. For example, [a, b]
        // with b tapped becomes [a], and "a" is saved.
        if (this.selectedApps.contains(this.packageName)) {
            this.selectedApps.remove(this.packageName);
        } else {
            List list = this.selectedApps;
            String packageName = this.packageName;
            list.add(packageName);
        }
        AppServices.eventTracker.putString("131", CollectionsKt.joinToString(this.selectedApps, ",", "", "", -1, "...", null));
        ProviderMenus menus = ProviderMenus.INSTANCE;
        menus.showHomeAppsMenu(this.activity);
        Activity activity = this.activity;
        menus.quickToast(activity, MainApplication.context().getString(R.string.feature_requires_restart));
        return Unit.INSTANCE;
    }
}
