/*
 * A zero-argument callback with two shared instances. START calls ChannelSyncHelper.sync and STOP
 * runs a new ChannelRefreshTask. Any other kind throws a NullPointerException.
 */
package unnamed;

import app.tv.main.services.ChannelRefreshTask;
import app.tv.main.services.ChannelSyncHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StartupTaskAction extends Lambda<Unit> implements Function0<Unit> {
    public static final StartupTaskAction START = new StartupTaskAction(0);
    public static final StartupTaskAction STOP = new StartupTaskAction(1);
    public final int kind;

    public StartupTaskAction(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            // run is called directly rather than on a new thread, so the caller waits until the
            // task returns.
            new ChannelRefreshTask().run();
            return unit;
        }
        ChannelSyncHelper.INSTANCE.sync();
        return unit;
    }
}
