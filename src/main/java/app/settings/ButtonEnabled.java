package app.settings;

import n1.p.b.l;
import n1.p.c.j;
import n1.p.c.k;

public final class ButtonEnabled extends k implements l<SettingsContext, Boolean> {
    public static final ButtonEnabled ENABLED = new ButtonEnabled();

    public ButtonEnabled() {
        super(1);
    }

    @Override
    public Boolean invoke(SettingsContext settingsContext) {
        j.e(settingsContext, "it");
        return settingsContext.enabled;
    }
}
