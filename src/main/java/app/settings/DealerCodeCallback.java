package app.settings;

import kotlin.jvm.functions.Function1;

/**
 * Checks an entered service code against the stored one. A match opens the advanced settings of
 * the screen; a wrong code is refused and the dialog stays open.
 */
public final class DealerCodeCallback implements Function1<String, Boolean> {
    private final String code;
    private final SettingsContext ctx;

    public DealerCodeCallback(String code, SettingsContext ctx) {
        this.code = code;
        this.ctx = ctx;
    }

    @Override
    public Boolean invoke(String entered) {
        if (!code.equals(entered)) {
            return false;
        }
        ctx.advanced = true;
        if (ctx.onChanged != null) {
            ctx.onChanged.invoke();
        }
        return true;
    }
}
