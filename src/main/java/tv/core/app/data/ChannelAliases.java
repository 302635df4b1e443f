package tv.core.app.data;

import app.channel.list.AppServices;
import app.iptv.core.model.Channel;

/** Maps a channel asked for by the player to the store's current instance of the same id. */
public final class ChannelAliases {

    private ChannelAliases() {
    }

    public static Channel resolve(Channel channel) {
        Channel current = AppServices.channelStore.findChannel(channel.id, null);
        return current != null ? current : channel;
    }
}
