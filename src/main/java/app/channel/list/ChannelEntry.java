package app.channel.list;

import app.iptv.core.model.Channel;

/** A channel as an entry of the channel manager's lists: its icon and the icon's visibility. */
public final class ChannelEntry {
    private final Channel channel;
    public final Object icon;
    public Object visibility;

    public ChannelEntry(Channel channel, Object icon) {
        this.channel = channel;
        this.icon = icon;
    }

    public final Channel getChannel() {
        return channel;
    }

    public final void setVisibility(Object visibility) {
        this.visibility = visibility;
    }
}
