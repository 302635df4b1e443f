package app.settings;

import app.MainApplication;
import app.common.ErrorReporter;
import app.guide.browse.ActivityRequest;
import app.text.index.ProviderMenus;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import studio.daldefen.ottnavigatos.R;

/**
 * Stand-in for saving a backup to the cloud: the cloud backup service is not part of this build
 * (the code names no host for it), so the busy indicator is hidden and the user is told that it
 * failed.
 */
public final class ContextCallback implements Function0<Unit> {
    private final SettingsContext ctx;
    private final ActivityRequest request;

    public ContextCallback(SettingsContext ctx, ActivityRequest request) {
        this.ctx = ctx;
        this.request = request;
    }

    @Override
    public Unit invoke() {
        ErrorReporter.mainHandler.getValue().post(() -> {
            request.hide();
            ProviderMenus.showToast(ctx.activity, MainApplication.context().getString(R.string.error_occurred));
        });
        return Unit.INSTANCE;
    }
}
