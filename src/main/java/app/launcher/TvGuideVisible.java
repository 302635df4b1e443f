/*
 * Visibility check for the TV guide entry: true only with AppServices flag 2 and the TvGuide
 * setting on; the setting is not read when the flag is missing.
 */
package app.launcher;

import app.channel.list.AppServices;
import app.settings.SettingKey;

public final class TvGuideVisible extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {

    public static final TvGuideVisible INSTANCE = new TvGuideVisible();

    public TvGuideVisible() {
        super(0);
    }

    @Override
    public Boolean invoke() {
        return AppServices.INSTANCE.hasFlag(2) && SettingKey.TvGuide.isEnabled();
    }
}
