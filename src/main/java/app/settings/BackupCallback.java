package app.settings;

import app.MainApplication;
import app.text.index.ProviderMenus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import studio.daldefen.ottnavigatos.R;

/**
 * Stand-in for loading a cloud backup by its code: the cloud backup service is not part of this
 * build (the code names no host for it), so the user is told that it failed.
 */
public final class BackupCallback implements Function1<String, Unit> {
    private final SettingsContext ctx;

    public BackupCallback(SettingsContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public Unit invoke(String code) {
        ProviderMenus.showToast(ctx.activity, MainApplication.context().getString(R.string.error_occurred));
        return Unit.INSTANCE;
    }
}
