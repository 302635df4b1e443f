/*
 * Visibility check for the VOD entry: true only with AppServices flag 128, ModuleVOD on and
 * AppServices.restricted false, tested in that order and stopping at the first failure.
 */
package app.launcher;

import app.channel.list.AppServices;
import app.settings.SettingKey;

public final class VodVisible extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {

    public static final VodVisible INSTANCE = new VodVisible();

    public VodVisible() {
        super(0);
    }

    @Override
    public Boolean invoke() {
        AppServices appServices = AppServices.INSTANCE;
        return appServices.hasFlag(128) && SettingKey.ModuleVOD.isEnabled() && !AppServices.restricted;
    }
}
