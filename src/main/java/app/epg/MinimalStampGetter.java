/*
 * Supplies a per-channel cutoff time for the EPG cleanup's DateMatcher: six hours (21600000 ms)
 * before a known channel's lastUpdated, or seven days (604800000 ms) before the offset-adjusted
 * current time for an id with no channel.
 */
package app.epg;

import app.common.ErrorReporter;
import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.iptv.core.model.Channel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/** Gives the oldest EPG stamp still kept for a channel id; unknown channels are counted. */
public final class MinimalStampGetter extends Lambda<Long> implements Function1<String, Long> {
    public final Ref.IntRef missingCounter;

    public MinimalStampGetter(Ref.IntRef missingCounter) {
        super(1);
        this.missingCounter = missingCounter;
    }

    @Override
    public Long invoke(String channelId) {
        Channel channel = ChannelStore.lookupChannel(AppServices.channelStore, channelId, null, 2);
        if (channel == null) {
            // The counter object is shared with the caller that created this getter, so the count
            // is visible there.
            this.missingCounter.element++;
            return Long.valueOf(System.currentTimeMillis() + ErrorReporter.timeOffset - (86400000L * 7));
        }
        long lastUpdated = channel.lastUpdated;
        return Long.valueOf(lastUpdated - (3600000L * 6));
    }
}
