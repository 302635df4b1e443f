package app.ott.core.ui.channels;

import android.app.Activity;

import app.channel.list.AppServices;
import app.settings.SettingKey;
import app.text.index.ProviderMenus;
import app.tv.core.model.ChannelGroup;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import unnamed.RestrictedEditGuard;

/**
 * Runs an edit of the channel lists. While editing is locked (ChannelRestrictEdit) and not
 * unlocked, the parental code is asked first and a right code unlocks editing for a while.
 */
public final class EditGuard {
    public static final EditGuard INSTANCE = new EditGuard();

    private EditGuard() {
    }

    public final void guard(ChannelGroup group, Activity activity, Function0<?> action, Function1<?, ?> callback, Object unused) {
        RestrictedEditGuard edit = new RestrictedEditGuard(1, group, activity, action, callback);
        if (SettingKey.ChannelRestrictEdit.isEnabled() && !AppServices.channelStore.isRestricted()) {
            ProviderMenus.INSTANCE.unlockRestricted(activity, true, edit);
        } else {
            edit.invoke();
        }
    }
}
