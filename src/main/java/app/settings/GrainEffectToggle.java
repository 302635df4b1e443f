package app.settings;

import android.app.Activity;
import studio.daldefen.ottnavigatos.PlayerActivity;

/**
 * Applies the current VideoEffect choice to the open player. When the settings were opened from
 * any activity other than PlayerActivity, it does nothing.
 */
public final class GrainEffectToggle extends n1.p.c.k implements n1.p.b.l<SettingsContext, n1.k> {
    public static final GrainEffectToggle INSTANCE = new GrainEffectToggle();

    public GrainEffectToggle() {
        super(1);
    }

    @Override
    public n1.k invoke(SettingsContext ctx) {
        n1.p.c.j.e(ctx, "it");
        Activity act = ctx.activity;
        if (!(act instanceof PlayerActivity)) {
            act = null;
        }
        PlayerActivity pa = (PlayerActivity) act;
        if (pa != null) {
            String v = SettingKey.VideoEffect.getValue();
            // A null value falls back to the default. setGrainEffect receives the result of
            // comparing that value with "grain".
            if (v == null) {
                v = SettingKey.VideoEffect.getDefaultValue();
            }
            pa.setGrainEffect(n1.p.c.j.a(v, "grain"));
        }
        return n1.k.a;
    }
}
