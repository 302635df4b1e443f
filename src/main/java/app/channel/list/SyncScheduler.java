package app.channel.list;

import app.tv.main.services.ChannelSyncHelper;

/** Starts a channel sync after the provider selection changed. */
public final class SyncScheduler {
    public static final SyncScheduler instance = new SyncScheduler();

    private SyncScheduler() {
    }

    public final void scheduleSync() {
        ChannelSyncHelper.INSTANCE.resync();
    }
}
