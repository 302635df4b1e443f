package app.guide.browse;

import app.channel.list.AppServices;
import app.settings.SettingKey;

/**
 * True when channels are browsed without categories: in simple mode or with the NoCategories
 * setting, as the player cycles through them.
 */
public final class SingleGroupModeInitializer extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {
    public static final SingleGroupModeInitializer INSTANCE = new SingleGroupModeInitializer();

    public SingleGroupModeInitializer() {
        super(0);
    }

    @Override
    public Boolean invoke() {
        return AppServices.forceSimpleMode || SettingKey.NoCategories.isEnabled();
    }
}
