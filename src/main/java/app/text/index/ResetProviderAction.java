/*
 * Singleton action behind the all-providers item in showProviderSelection. It writes an empty
 * value under key "115", the key the other selection actions write, and schedules a sync.
 */
package app.text.index;

import app.channel.list.AppServices;
import app.channel.list.SyncScheduler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResetProviderAction extends Lambda<Unit> implements Function0<Unit> {
    public static final ResetProviderAction INSTANCE = new ResetProviderAction();

    public ResetProviderAction() {
        super(0);
    }

    @Override
    public Unit invoke() {
        AppServices.eventTracker.putString("115", "");
        SyncScheduler.instance.scheduleSync();
        return Unit.INSTANCE;
    }
}
