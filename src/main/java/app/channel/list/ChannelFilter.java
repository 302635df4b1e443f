/*
 * Predicate that channelsOf runs over each channel of a non-raw listing, built with its archive
 * flag and the selected provider ids. A channel passes only when every check holds: it has an
 * archive if archiveOnly is set, its status is not hidden, in child mode its group is of type
 * Children or its status is child-safe, and its provider is selected.
 */
package app.channel.list;

import java.util.Objects;

import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import app.iptv.ProviderKind;

/** Keeps the channels that may be shown for the current mode and provider selection. */
public final class ChannelFilter extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function1<Channel, Boolean> {
    public final boolean archiveOnly;
    public final int[] providerIds;

    public ChannelFilter(boolean archiveOnly, int[] providerIds) {
        super(1);
        this.archiveOnly = archiveOnly;
        this.providerIds = providerIds;
    }

    @Override
    public Boolean invoke(Channel channel) {
        ChannelStatusStore statuses = AppServices.statuses;
        ChannelStatus status = statuses.statusOf(channel);
        boolean result = false;
        if (!this.archiveOnly || channel.hasArchive) {
            if (!Boolean.TRUE.equals(status.hidden)) {
                if (AppServices.childMode) {
                    ChannelGroup channelGroup = channel.group;
                    if ((channelGroup != null ? channelGroup.type : null) != ProviderKind.Children
                            && !Boolean.TRUE.equals(statuses.statusOf(channel).childSafe)) {
                        return false;
                    }
                }
                int[] ids = this.providerIds;
                // An empty id array counts as no selection, so every provider passes; the channel
                // must also equal what ChannelLinks reports as its primary channel, which drops
                // the other linked channels.
                if ((ids.length == 0 || kotlin.collections.ArraysKt.contains(ids, channel.providerId))
                        && Objects.equals(ChannelLinks.INSTANCE.primaryChannel(channel), channel)) {
                    result = true;
                }
            }
        }
        return result;
    }
}
