package app.tv.core.data;

import app.common.ErrorReporter;
import app.epg.ChannelSyncState;
import app.iptv.core.model.Channel;
import app.tv.core.model.BroadcastItem;
import app.tv.epg.store.EpgStore;
import app.tv.feed.model.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/** Lists of a channel's programmes as broadcasts. */
public final class ProgramUtils {
	private ProgramUtils() {
	}

	/**
	 * The channel's stored programmes ordered by start: from its archive start (withPast) or from
	 * now, to the end of the guide; with onlyPast, those that already began. Mask bit 4 leaves
	 * onlyPast false.
	 */
	public static List<BroadcastItem> listPrograms$default(EpgStore store, Channel channel, boolean withPast, boolean onlyPast, int mask) {
		if ((mask & 4) != 0)
			onlyPast = false;
		long now = System.currentTimeMillis() + ErrorReporter.timeOffset;
		long from = withPast ? Math.min(channel.getArchiveStart(), now) : now;
		long to = onlyPast ? now : now + (ChannelSyncState.FUTURE_DAYS + 1) * EpgStore.DAY;
		List<BroadcastItem> list = new ArrayList<>();
		for (ChannelInfo show : store.getShows(channel, from, to))
			list.add(new BroadcastItem(show));
		return list;
	}
}
