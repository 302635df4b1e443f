package app.guide.browse;

import app.settings.SettingKey;

/**
 * The time warp in hours (TimeWarp setting): channels with an archive are shown and played that
 * many hours back. 0 is live.
 */
public final class WarpHoursInitializer extends kotlin.jvm.internal.Lambda<Integer> implements kotlin.jvm.functions.Function0<Integer> {
    public static final WarpHoursInitializer INSTANCE = new WarpHoursInitializer();

    public WarpHoursInitializer() {
        super(0);
    }

    @Override
    public Integer invoke() {
        return SettingKey.TimeWarp.intValue();
    }
}
