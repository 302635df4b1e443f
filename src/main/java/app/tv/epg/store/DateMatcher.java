package app.tv.epg.store;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Tells whether a guide file (channel hash, day "yyMMdd") is stale: its day ended before the oldest
 * stamp still kept for its channel.
 */
public final class DateMatcher extends Lambda<Boolean> implements Function2<String, String, Boolean> {
	public final EpgStore store;
	public final Map<String, String> channelIdsByHash;
	public final Function1<String, Long> minimalStamp;

	public DateMatcher(EpgStore store, Map<String, String> channelIdsByHash, Function1<String, Long> minimalStamp) {
		super(2);
		this.store = store;
		this.channelIdsByHash = channelIdsByHash;
		this.minimalStamp = minimalStamp;
	}

	@Override
	public Boolean invoke(String hash, String day) {
		long dayEnd = EpgStore.dayStart(day) + EpgStore.DAY;
		return dayEnd < minimalStamp.invoke(channelIdsByHash.get(hash));
	}
}
