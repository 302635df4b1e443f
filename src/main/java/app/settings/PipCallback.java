package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs once the restricted-channels code was entered: unlocks editing and refreshes the screen. */
public final class PipCallback implements Function0<Unit> {
    private final SettingsContext ctx;

    public PipCallback(SettingsContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public Unit invoke() {
        SettingKey.preferences.edit().putBoolean(SettingKey.ChannelRestrictEdit.key, false).apply();
        if (ctx.onChanged != null) {
            ctx.onChanged.invoke();
        }
        return Unit.INSTANCE;
    }
}
