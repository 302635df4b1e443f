package app.tv.epg.store;

import app.iptv.core.model.Channel;
import app.tv.feed.model.ChannelInfo;
import media.tv.data.epg.EpgPacker;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;

import org.iq80.snappy.Snappy;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/** The stored guide: one file of shows per channel and (UTC) day, with a cache of the days read. */
public final class EpgStore {
	public static final long DAY = 86400000L;

	public final EpgFileStore fileStore;
	/** Shows by "channelId/yyMMdd", with the time they were read. */
	public final Map<String, Pair<Long, List<ChannelInfo>>> cache = new ConcurrentHashMap<>();
	/** Result of the integrity check (CleanupScheduler). */
	public boolean verified;

	public EpgStore(File directory) {
		this.fileStore = new EpgFileStore(directory);
	}

	private static SimpleDateFormat dayFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyMMdd", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	/** Start (ms) of a day given as "yyMMdd". */
	public static long dayStart(String day) {
		try {
			return dayFormat().parse(day).getTime();
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(day, e);
		}
	}

	/** The days from the one holding from to the one holding to: (start ms, "yyMMdd"). */
	public List<Pair<Long, String>> daysBetween(long from, long to) {
		SimpleDateFormat format = dayFormat();
		List<Pair<Long, String>> days = new ArrayList<>();
		for (long day = Math.floorDiv(from, DAY) * DAY; day <= to; day += DAY)
			days.add(new Pair<>(day, format.format(day)));
		return days;
	}

	/**
	 * One channel's shows of one day, ordered by start; from the cache unless reread is set. Mask
	 * bit 4 leaves reread false, bit 8 takes the current time as now.
	 */
	public static List<ChannelInfo> load(EpgStore store, String channelId, String day, boolean reread, long now, int mask) {
		if ((mask & 4) != 0)
			reread = false;
		if ((mask & 8) != 0)
			now = System.currentTimeMillis();
		String key = channelId + '/' + day;
		Pair<Long, List<ChannelInfo>> cached = store.cache.get(key);
		if (cached != null && !reread)
			return cached.getSecond();
		List<ChannelInfo> shows = store.read(store.fileStore.index.fileFor(channelId, day));
		// The files hold no channel id; the guides find a show's channel by it.
		for (ChannelInfo show : shows)
			show.channelId = channelId;
		store.cache.put(key, new Pair<>(now, shows));
		return shows;
	}

	private List<ChannelInfo> read(File file) {
		if (!file.isFile() || file.length() == 0)
			return Collections.emptyList();
		try {
			byte[] packed = Files.readAllBytes(file.toPath());
			try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(Snappy.uncompress(packed, 0, packed.length))) {
				int count = unpacker.unpackArrayHeader();
				List<ChannelInfo> shows = new ArrayList<>(count);
				for (int i = 0; i < count; i++)
					shows.add(EpgPacker.unpack(unpacker));
				return shows;
			}
		} catch (IOException | RuntimeException e) {
			return Collections.emptyList();
		}
	}

	/** The shows that run between from and to, ordered by start. */
	public List<ChannelInfo> getShows(Channel channel, long from, long to) {
		return getShows(channel, from, to, Integer.MAX_VALUE);
	}

	/** At most limit shows that run between from and to, ordered by start. */
	public List<ChannelInfo> getShows(Channel channel, long from, long to, int limit) {
		List<ChannelInfo> result = new ArrayList<>();
		for (Pair<Long, String> day : daysBetween(from - DAY, to)) {
			for (ChannelInfo show : load(this, channel.id, day.getSecond(), false, 0, 8)) {
				if (show.end > from && show.start < to && result.size() < limit)
					result.add(show);
			}
		}
		return result;
	}

	/** The show running at time, or with next the one after it; null when none is stored. */
	public ChannelInfo programAt(Channel channel, long time, boolean next) {
		for (ChannelInfo show : getShows(channel, time, time + DAY)) {
			if (next ? show.start > time : show.start <= time)
				return show;
		}
		return null;
	}

	/** The show starting at start. */
	public ChannelInfo findShow(Channel channel, long start) {
		if (channel == null)
			return null;
		for (ChannelInfo show : getShows(channel, start, start + 1)) {
			if (show.start == start)
				return show;
		}
		return null;
	}
}
