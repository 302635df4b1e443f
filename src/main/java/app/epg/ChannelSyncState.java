package app.epg;

import app.data.ChannelRepository;
import app.iptv.core.model.Channel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import app.common.ErrorReporter;

/** The state of one guide refresh: its time window, what it matched and what it reports. */
public final class ChannelSyncState {
	/** Days of guide asked for before and after today. */
	public static final int PAST_DAYS = -7;
	public static final int FUTURE_DAYS = 7;

	/** The local channels an XMLTV source is matched against, by guide id and by lowercased name. */
	public static final class Mapping {
		public final Map<String, List<Channel>> byId = new HashMap<>();
		public final Map<String, List<Channel>> byName = new HashMap<>();

		public Mapping(Collection<Channel> channels) {
			for (Channel channel : channels) {
				add(byId, channel.tvgId, channel);
				if (channel.epgId != null && !channel.epgId.equals(channel.tvgId))
					add(byId, channel.epgId, channel);
				if (channel.tvgId == null && channel.epgId == null)
					add(byId, channel.id, channel);
				if (channel.name != null && !channel.name.isEmpty())
					add(byName, channel.name.toLowerCase(), channel);
			}
		}

		private static void add(Map<String, List<Channel>> map, String key, Channel channel) {
			if (key == null || key.isEmpty())
				return;
			List<Channel> list = map.get(key);
			if (list == null) {
				list = new ArrayList<>(1);
				map.put(key, list);
			}
			list.add(channel);
		}
	}

	/** Now, on the clock shifted by the user's offset. */
	public final long nowMillis;
	/** Start of the current (UTC) day. */
	public final long since;
	/** The window in days around today: negative past, positive future. */
	public final int pastDays = PAST_DAYS;
	public final int futureDays = FUTURE_DAYS;

	/** Channel icons found in the guides, by lowercased channel name. */
	public final ConcurrentHashMap<String, String> displayNames = new ConcurrentHashMap<>();
	/** Guide channel names seen, and the local channel names that got shows. */
	public final Collection<String> extraNames = ConcurrentHashMap.newKeySet();
	public final Set<String> channelNames = ConcurrentHashMap.newKeySet();
	/** Coverage and error notes, one line per source. */
	public final List<String> messages = Collections.synchronizedList(new ArrayList<>());
	/** Ids given to sources that have no fixed one (fixed ids are below 10). */
	public final AtomicInteger idCounter = new AtomicInteger(10);
	public final AtomicLong showCount = new AtomicLong();

	public ChannelSyncState() {
		nowMillis = System.currentTimeMillis() + ErrorReporter.timeOffset;
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		day.setTimeInMillis(nowMillis);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		since = day.getTimeInMillis();
	}

	/** True once this provider's guide was loaded since the app started: less history is fetched then. */
	public boolean hasDataFor(ChannelRepository.Provider provider) {
		return EpgSource.loadedProviders.contains(provider.id);
	}
}
