/*
 * Flips the provider's "nexp" attribute behind the expiry-data switch, saves the repository and
 * reopens the attributes sheet.
 */
package app.text.index;

import android.app.Activity;

import app.data.ChannelRepository;
import app.settings.SettingKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ToggleExpireAction extends Lambda<Unit> implements Function0<Unit> {
    public final ChannelRepository.Provider provider;
    public final Activity activity;

    public ToggleExpireAction(ChannelRepository.Provider provider, Activity activity) {
        super(0);
        this.provider = provider;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        // Turning the switch off removes the key rather than storing "0". The sheet checks the
        // switch only when the value equals "1", so both forms read as off.
        if (Intrinsics.areEqual(this.provider.attrs.get("nexp"), "1")) {
            this.provider.attrs.remove("nexp");
        } else {
            this.provider.attrs.put("nexp", "1");
        }
        ChannelRepository.INSTANCE.save(null, SettingKey.preferences);
        ProviderMenus.INSTANCE.showProviderAttributes(this.activity, this.provider);
        return Unit.INSTANCE;
    }
}
