package app.epg;

import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.data.ChannelRepository;
import app.data.ChannelRepository.Provider;
import app.iptv.core.model.Channel;
import app.net.fetch.HttpSource;
import app.tv.feed.model.ChannelInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads the programme guide: the sources of EpgSource2 (provider APIs, provider, user and built-in
 * XMLTV URLs) go through the providers' own loaders or HttpSource.loadXmlTv and XmlTvParser into
 * an EpgBatchSaver, which writes per-channel, per-day files of the EpgStore.
 */
public final class EpgSource {

	/** Receives one channel's shows at a time. */
	public interface EpgListener {
		void saveShows(Channel channel, List<? extends ChannelInfo> shows);
	}

	/** Providers whose guide was loaded since the app started. */
	public static final Set<Integer> loadedProviders = ConcurrentHashMap.newKeySet();

	/** Runs one refresh over every source and returns its state (messages, counts). */
	public static synchronized ChannelSyncState load() {
		ChannelSyncState state = new ChannelSyncState();
		List<Channel> channels = (List<Channel>) ChannelStore.listChannels(AppServices.channelStore, null, false, true, 3);
		List<EpgSource2> sources = EpgSource2.buildSources(state);
		sources.addAll(EpgSource2.collectSources(new ArrayList<>(sources), state));
		for (EpgSource2 source : sources) {
			EpgBatchSaver saver = new EpgBatchSaver(state, source);
			try {
				if (source.url == null) {
					for (Provider provider : ChannelRepository.getProviders(true)) {
						if (source.channelIds.contains(provider.id))
							provider.getInstance().loadProgrammes(channelsOf(channels, source.channelIds), state, saver);
					}
				} else {
					XmlTvParser parser = new XmlTvParser(state, new ChannelSyncState.Mapping(channelsOf(channels, source.channelIds)), saver, source.toString());
					HttpSource.INSTANCE.loadXmlTv(source.url, parser, state, source.toString());
				}
				if (source.channelIds != null)
					loadedProviders.addAll(source.channelIds);
			} catch (Exception e) {
				state.messages.add(source + ": ERR:" + e.getClass().getSimpleName() + ":" + e.getMessage());
			}
		}
		return state;
	}

	/** The channels of the given providers, or all channels when providerIds is null. */
	static Collection<Channel> channelsOf(List<Channel> channels, List<Integer> providerIds) {
		if (providerIds == null)
			return channels;
		List<Channel> result = new ArrayList<>();
		for (Channel channel : channels) {
			if (providerIds.contains(channel.providerId))
				result.add(channel);
		}
		return result;
	}
}
