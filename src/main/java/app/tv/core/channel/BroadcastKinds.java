package app.tv.core.channel;

import app.iptv.core.model.Channel;
import app.tv.core.model.BroadcastItem;

/** Sets a broadcast's kind (1 film, 2 series, 3 TV show, 4 sport, 5 cartoon) from its parsed title. */
public final class BroadcastKinds {
	public static final BroadcastKinds INSTANCE = new BroadcastKinds();

	private BroadcastKinds() {
	}

	public void assignKind(BroadcastItem broadcast, int kind, Channel channel) {
		broadcast.kind = kind;
	}
}
