/*
 * Opens a text dialog titled with the set-code string and hands the entry to
 * RestrictedCodeListener, which saves it.
 */
package app.settings;

import app.MainApplication;
import app.guide.browse.MessageDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import studio.daldefen.ottnavigatos.R;

/** Runs once the current restricted-channels code was entered: asks for the new code. */
public final class RestrictedCodeCallback implements Function0<Unit> {
    private final SettingsContext ctx;

    public RestrictedCodeCallback(SettingsContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public Unit invoke() {
        SettingKey code = SettingKey.ChannelRestrictCode;
        String title = MainApplication.context().getString(R.string.cfg_set_restricted_code);
        // ChannelRestrictCode's default, null in SettingKey, is passed along, so an empty entry
        // restores that default instead of storing blank text.
        new MessageDialog(title, true).show(ctx.activity, null, new RestrictedCodeListener(code.getDefault()));
        return Unit.INSTANCE;
    }
}
