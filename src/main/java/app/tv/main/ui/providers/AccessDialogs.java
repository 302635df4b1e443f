package app.tv.main.ui.providers;

import android.app.Activity;
import android.app.AlertDialog;

import app.MainApplication;
import app.tv.core.model.ChannelGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import studio.daldefen.ottnavigatos.R;

/**
 * Dialogs that change access to the channels of a category: showDialog asks to confirm one change
 * (RestrictAccess, AllowAccess, ChildLockOn, ChildLockOff), show lets the user restrict or allow.
 */
public final class AccessDialogs {
    public static final AccessDialogs INSTANCE = new AccessDialogs();

    private AccessDialogs() {
    }

    /** The last three arguments are unused; onDone, when given as a Function0, runs after the change. */
    public static void showDialog(AccessDialogs dialogs, String title, ChannelGroup group, Activity activity,
            Function1<ChannelGroup, Unit> change, Object onDone, Object unused, Object unused2, int mask) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(group.name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    change.invoke(group);
                    if (onDone instanceof Function0) {
                        ((Function0<?>) onDone).invoke();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void show(AccessDialogs dialogs, ChannelGroup group, Activity activity, Function0<Unit> onDone, Object unused, int mask) {
        String[] choices = {
                MainApplication.app.getString(R.string.ch_man_restrict_access),
                MainApplication.app.getString(R.string.ch_man_allow_access)};
        new AlertDialog.Builder(activity)
                .setTitle(group.name)
                .setItems(choices, (dialog, which) -> {
                    Function1<ChannelGroup, Unit> change = which == 0 ? RestrictAccess.INSTANCE : AllowAccess.INSTANCE;
                    showDialog(dialogs, choices[which], group, activity, change, onDone, null, null, 112);
                })
                .show();
    }
}
