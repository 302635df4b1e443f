package app.channel.list;

/** Stores the chosen category in a channel status. */
public final class CategoryAssigner extends n1.p.c.k implements n1.p.b.l<ChannelStatus, n1.k> {
    public final String category;

    public CategoryAssigner(n1.p.c.s group, String category) {
        super(1);
        this.category = category;
    }

    @Override
    public n1.k invoke(ChannelStatus channelStatus) {
        // Only the name is stored. setChannels reads it back as the channel's category on the next
        // rebuild.
        channelStatus.category = this.category;
        return n1.k.a;
    }
}
