package app.tv.main.services;

import java.util.List;
import java.util.Set;

import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.channel.list.SaveChannelsJob;
import app.common.ErrorReporter;
import app.data.ChannelRepository;
import app.iptv.core.model.Channel;

/**
 * Loads the channels of every active provider and hands each list to the channel store. Channels
 * whose ids were not among those saved last time are marked new.
 */
public final class ChannelRefreshTask implements Runnable {

    @Override
    public void run() {
        ChannelStore store = AppServices.channelStore;
        Set<String> known = SaveChannelsJob.savedIds();
        for (ChannelRepository.Provider provider : ChannelRepository.getProviders(true)) {
            try {
                List<Channel> channels = provider.getInstance().loadChannels();
                if (known != null) {
                    for (Channel channel : channels) {
                        if (!known.contains(channel.id)) {
                            channel.isNew = true;
                            store.hasNewChannels = true;
                        }
                    }
                }
                ChannelRepository.saveChannels(provider, channels, true);
            } catch (Exception e) {
                ErrorReporter.INSTANCE.report(e, provider.name);
            }
        }
    }
}
