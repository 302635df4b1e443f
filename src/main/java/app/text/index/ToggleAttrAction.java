/*
 * Flips one on/off provider attribute from the provider attributes sheet, chosen by the action
 * code: 0 flips "nomlgnr", behind the disable_vod_genres switch, and 1 flips "abc", behind the ABC
 * order switch. Each flip saves the repository and reopens the attributes sheet so the switch
 * shows the new state.
 */
package app.text.index;

import android.app.Activity;

import app.data.ChannelRepository;
import app.settings.SettingKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ToggleAttrAction extends Lambda<Unit> implements Function0<Unit> {
    public final int action;
    public final Object provider;
    public final Object activity;
    public final boolean enabled;

    public ToggleAttrAction(int action, Object provider, Object activity, boolean enabled) {
        super(0);
        this.action = action;
        this.provider = provider;
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int i = this.action;
        String str = "0";
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            ChannelRepository.Provider provider = (ChannelRepository.Provider) this.provider;
            // enabled is the state read when the sheet was built, so the new value is its
            // opposite: true stores "0" and false stores "1".
            if (!this.enabled) {
                str = "1";
            }
            provider.attrs.put("abc", str);
            ChannelRepository.INSTANCE.save(null, SettingKey.preferences);
            ProviderMenus.INSTANCE.showProviderAttributes((Activity) this.activity, (ChannelRepository.Provider) this.provider);
            return unit;
        }
        ((ChannelRepository.Provider) this.provider).attrs.put("nomlgnr", !this.enabled ? "1" : str);
        ChannelRepository.INSTANCE.save(null, SettingKey.preferences);
        ProviderMenus.INSTANCE.showProviderAttributes((Activity) this.activity, (ChannelRepository.Provider) this.provider);
        return unit;
    }
}
