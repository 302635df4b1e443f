/*
 * Supplies the adult query value on demand: "1" when the DisableAdult setting is off and
 * AppServices.adultShown is false, otherwise "0".
 */
package app.iptv.provider;

import app.channel.list.AppServices;
import app.settings.SettingKey;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdultParam extends Lambda implements Function0 {
    public static final AdultParam INSTANCE = new AdultParam();

    public AdultParam() {
        super(0);
    }

    @Override
    public Object invoke() {
        return (!SettingKey.DisableAdult.isEnabled() && !AppServices.adultShown) ? "1" : "0";
    }
}
