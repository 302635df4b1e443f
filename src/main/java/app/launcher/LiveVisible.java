/*
 * Visibility check for the live launcher entry: it returns the ModuleLive setting's state, read
 * again on every invoke.
 */
package app.launcher;

import app.settings.SettingKey;

public final class LiveVisible extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {

    public static final LiveVisible INSTANCE = new LiveVisible();

    public LiveVisible() {
        super(0);
    }

    @Override
    public Boolean invoke() {
        return SettingKey.ModuleLive.isEnabled();
    }
}
