/*
 * Checks a code typed into the restricted-channel dialog opened by unlockRestricted against the
 * ChannelRestrictCode setting, falling back to the setting's default when unset.
 */
package app.text.index;

import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.common.ErrorReporter;
import app.settings.SettingKey;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RestrictCodeCheck extends Lambda<Boolean> implements Function1<String, Boolean> {
    public final boolean extendUnlock;
    public final Function0 onSuccess;

    public RestrictCodeCheck(boolean extendUnlock, Function0 onSuccess) {
        super(1);
        this.extendUnlock = extendUnlock;
        this.onSuccess = onSuccess;
    }

    @Override
    public Boolean invoke(String str) {
        SettingKey settingKey = SettingKey.ChannelRestrictCode;
        String value = settingKey.getValue();
        if (value == null) {
            value = settingKey.getDefaultValue();
        }
        // A wrong code returns false with no side effects.
        if (!Intrinsics.areEqual(str, value)) {
            return false;
        }
        if (this.extendUnlock) {
            ChannelStore channelStore = AppServices.channelStore;
            // When extendUnlock is set, stamps channelStore.lastUpdate with the current time plus
            // ErrorReporter.timeOffset.
            channelStore.lastUpdate = System.currentTimeMillis() + ErrorReporter.timeOffset;
        }
        // The success runnable is posted to the main handler rather than run inline. It holds this
        // check, and through it onSuccess.
        ErrorReporter.mainHandler.getValue().post(new UnlockSuccessRunnable(null, null, this));
        return true;
    }
}
