package app.tv.main.services;

import unnamed.HookRegistrar;

/** Runs a channel refresh and then the guide refresh on a background thread. */
public final class ChannelSyncHelper {
    public static final ChannelSyncHelper INSTANCE = new ChannelSyncHelper();

    private ChannelSyncHelper() {
    }

    public final void sync() {
        Thread thread = new Thread(() -> {
            new ChannelRefreshTask().run();
            // the guide is matched against the channels just loaded
            HookRegistrar.cacheCleaner.invoke();
        }, "channel-sync");
        thread.setDaemon(true);
        thread.start();
    }
}
