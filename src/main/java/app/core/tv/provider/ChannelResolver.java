package app.core.tv.provider;

import app.iptv.core.model.Channel;
import app.tv.core.model.BroadcastItem;

/** Answers a playlist's live and catch-up URLs in place of its own rules; null leaves them to the playlist. */
public interface ChannelResolver {
    String resolveChannelUrl(Channel channel);

    String resolveProgramUrl(Channel channel, BroadcastItem show, int offset);
}
