package app.tv.main.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import app.MainApplication;
import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.channel.list.SaveChannelsJob;
import app.data.ChannelRepository;
import app.iptv.core.model.Channel;
import app.iptv.core.provider.ProviderBase;
import app.settings.SettingKey;
import unnamed.HookRegistrar;

/**
 * Runs a channel refresh, then loads the providers' VOD catalogues, publishes the home channels and
 * refreshes the guide, on a background thread. The start's sync shows the channels saved last time
 * first (QuickStartCache); each waits for the network first (WaitForNet).
 */
public final class ChannelSyncHelper {
    public static final ChannelSyncHelper INSTANCE = new ChannelSyncHelper();
    private volatile Thread thread;

    private ChannelSyncHelper() {
    }

    /** The start's sync (StartupTaskAction.START). */
    public final void sync() {
        run(true);
    }

    /** A sync after the providers or their selection changed. */
    public final void resync() {
        run(false);
    }

    private void run(boolean start) {
        Thread sync = new Thread(() -> {
            if (start && SettingKey.QuickStartCache.isEnabled()) {
                showSaved();
            }
            waitForNetwork(SettingKey.WaitForNet.intValue());
            new ChannelRefreshTask().run();
            AppServices.vodLoader.load();
            AppServices.homeChannels.publish();
            // the guide is matched against the channels just loaded
            HookRegistrar.cacheCleaner.invoke();
        }, "channel-sync");
        sync.setDaemon(true);
        thread = sync;
        sync.start();
    }

    /** Lists the channels saved last time that active providers, whose lists may be kept, gave. */
    private static void showSaved() {
        List<Channel> saved = SaveChannelsJob.saved();
        if (saved == null) {
            return;
        }
        List<Channel> kept = new ArrayList<>();
        for (Channel channel : saved) {
            ChannelRepository.Provider provider = ChannelRepository.findProvider(channel.providerId, true);
            ProviderBase instance = provider != null ? provider.getInstance() : null;
            if (instance != null && instance.isCacheable()) {
                kept.add(channel);
            }
        }
        if (!kept.isEmpty()) {
            ChannelStore.setChannels(AppServices.channelStore, kept, false, false, 4);
        }
    }

    /** Waits up to the seconds given for a connected network. */
    private static void waitForNetwork(int seconds) {
        ConnectivityManager connectivity = (ConnectivityManager) MainApplication.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            for (int tenths = 0; tenths < seconds * 10; tenths++) {
                NetworkInfo network = connectivity.getActiveNetworkInfo();
                if (network != null && network.isConnected()) {
                    return;
                }
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The channel once the channel store holds it, or null when the sync ends without it. */
    public final Channel awaitChannel(String id) {
        Channel channel;
        try {
            while ((channel = AppServices.channelStore.findChannel(id)) == null && thread != null && thread.isAlive()) {
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            return null;
        }
        return channel;
    }
}
