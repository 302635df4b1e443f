package app.channel.list;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.iptv.core.model.Channel;

/**
 * cleaner holds the folded duplicate channels that ChannelLinks builds, by lowercased name.
 * Clearing it (the "fold duplicates" setting does) makes ChannelLinks build them again.
 */
public final class ChannelMaintenance {
    public static final Map<String, List<Channel>> cleaner = new ConcurrentHashMap<>();

    private ChannelMaintenance() {
    }
}
