package unnamed;

import app.channel.list.ChannelEntry;

/** A channel list of the channel manager, as ChannelListAction reads it through its owner. */
public final class ChannelListHolder {
    public final Owner this$0;

    public ChannelListHolder(Owner owner) {
        this.this$0 = owner;
    }

    /** The screen that shows the list. */
    public static final class Owner {
        public Iterable<ChannelEntry> items;
    }
}
