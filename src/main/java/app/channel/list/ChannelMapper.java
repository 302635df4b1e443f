package app.channel.list;

import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;

/** Makes the channel manager's entries: a channel with its logo, a category with the kind its icon shows. */
public final class ChannelMapper {
    public ChannelEntry mapChannel(Channel channel) {
        String logo = channel.logo;
        return new ChannelEntry(channel, logo == null || logo.trim().isEmpty() ? null : logo);
    }

    public CategoryEntry mapCategory(ChannelGroup group) {
        return new CategoryEntry(group, group.display);
    }
}
