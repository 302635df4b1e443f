package app.tv.main.services;

/** Runs a channel refresh on a background thread. */
public final class ChannelSyncHelper {
    public static final ChannelSyncHelper INSTANCE = new ChannelSyncHelper();

    private ChannelSyncHelper() {
    }

    public final void sync() {
        Thread thread = new Thread(new ChannelRefreshTask(), "channel-sync");
        thread.setDaemon(true);
        thread.start();
    }
}
