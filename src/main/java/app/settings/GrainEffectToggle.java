/*
 * Applies the VideoEffect setting to a player screen. When the context's activity is a
 * PlayerActivity, grain is switched on exactly when the setting, or its default if unset, equals
 * "grain"; other activities are left untouched.
 */
package app.settings;

import android.app.Activity;
import studio.daldefen.ottnavigatos.PlayerActivity;

public final class GrainEffectToggle extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<SettingsContext, kotlin.Unit> {
    public static final GrainEffectToggle INSTANCE = new GrainEffectToggle();

    public GrainEffectToggle() {
        super(1);
    }

    @Override
    public kotlin.Unit invoke(SettingsContext ctx) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "it");
        Activity act = ctx.activity;
        if (!(act instanceof PlayerActivity)) {
            act = null;
        }
        PlayerActivity pa = (PlayerActivity) act;
        if (pa != null) {
            String v = SettingKey.VideoEffect.getValue();
            if (v == null) {
                v = SettingKey.VideoEffect.getDefaultValue();
            }
            // Any other value, including "no" or a null default, passes false.
            pa.setGrainEffect(kotlin.jvm.internal.Intrinsics.areEqual(v, "grain"));
        }
        return kotlin.Unit.INSTANCE;
    }
}
