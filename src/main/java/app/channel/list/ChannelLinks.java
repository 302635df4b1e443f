package app.channel.list;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.iptv.core.model.Channel;
import app.settings.SettingKey;

/**
 * With the FoldDuplicateCh setting on, channels of the same name (ignoring case) are linked: the
 * one placed first in the store is the primary channel and the others are shown through it.
 */
public final class ChannelLinks {
    public static final ChannelLinks INSTANCE = new ChannelLinks();
    private ChannelStore.LiveState builtFrom;

    private ChannelLinks() {
    }

    public final Channel primaryChannel(Channel channel) {
        List<Channel> linked = links(channel);
        return linked == null ? channel : linked.get(0);
    }

    /** The other channels of the channel's name, or null when nothing is linked. */
    public final List<Channel> linkedChannels(Channel channel) {
        List<Channel> linked = links(channel);
        if (linked == null) {
            return null;
        }
        ArrayList<Channel> others = new ArrayList<>(linked);
        others.remove(channel);
        return others;
    }

    private List<Channel> links(Channel channel) {
        if (!SettingKey.FoldDuplicateCh.isEnabled() || channel.name == null) {
            return null;
        }
        Map<String, List<Channel>> folded = ChannelMaintenance.cleaner;
        List<Channel> linked;
        synchronized (this) {
            ChannelStore.LiveState state = AppServices.channelStore.liveState;
            if (builtFrom != state || folded.isEmpty()) {
                folded.clear();
                for (Channel each : state.channelById.values()) {
                    if (each.name != null) {
                        folded.computeIfAbsent(each.name.toLowerCase(), name -> new ArrayList<>()).add(each);
                    }
                }
                for (List<Channel> same : folded.values()) {
                    same.sort(Comparator.comparingInt(each -> each.index));
                }
                builtFrom = state;
            }
            linked = folded.get(channel.name.toLowerCase());
        }
        return linked == null || linked.size() < 2 ? null : linked;
    }
}
