package app.tv.core.ui;

import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;

/** Where the player got its channel from: the list that previous and next channel walk through. */
public final class PlaybackSource {
    public enum SourceType { Channel }

    public final SourceType type;
    public final ChannelGroup group;

    public PlaybackSource(SourceType type, ChannelGroup group) {
        this.type = type;
        this.group = group;
    }

    /** The source for playing channel from here: this list, or the channel's own group when this has none. */
    public PlaybackSource resolveItem(SourceType type, Channel channel) {
        return new PlaybackSource(type, group != null ? group : channel.group);
    }
}
