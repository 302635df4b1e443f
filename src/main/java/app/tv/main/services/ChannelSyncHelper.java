package app.tv.main.services;

import app.channel.list.AppServices;
import unnamed.HookRegistrar;

/** Runs a channel refresh, then loads the providers' VOD catalogues and refreshes the guide, on a background thread. */
public final class ChannelSyncHelper {
    public static final ChannelSyncHelper INSTANCE = new ChannelSyncHelper();

    private ChannelSyncHelper() {
    }

    public final void sync() {
        Thread thread = new Thread(() -> {
            new ChannelRefreshTask().run();
            AppServices.vodLoader.load();
            // the guide is matched against the channels just loaded
            HookRegistrar.cacheCleaner.invoke();
        }, "channel-sync");
        thread.setDaemon(true);
        thread.start();
    }
}
