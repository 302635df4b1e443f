/*
 * Supplies one shared function, ENABLED, that returns the enabled flag of a SettingsContext, and
 * throws before reading the field if the context is null.
 */
package app.settings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ButtonEnabled extends Lambda<Boolean> implements Function1<SettingsContext, Boolean> {
    public static final ButtonEnabled ENABLED = new ButtonEnabled();

    public ButtonEnabled() {
        super(1);
    }

    @Override
    public Boolean invoke(SettingsContext settingsContext) {
        Intrinsics.checkNotNullParameter(settingsContext, "it");
        return settingsContext.enabled;
    }
}
