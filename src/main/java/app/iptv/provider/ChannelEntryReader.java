package app.iptv.provider;

import app.iptv.core.model.Channel;
import app.settings.SettingKey;
import app.text.index.JsonStreamParser;

/**
 * Reads one element of the "data" array into a new Channel and appends it to the load task's list.
 */
public final class ChannelEntryReader extends n1.p.c.k implements n1.p.b.a<n1.k> {
    public final DataFieldReader owner;

    public ChannelEntryReader(DataFieldReader dataFieldReader) {
        super(0);
        this.owner = dataFieldReader;
    }

    @Override
    public Object invoke() {
        Channel channel = new Channel();
        n1.p.c.p hdFlag = new n1.p.c.p();
        hdFlag.d = false;
        JsonStreamParser parser = JsonStreamParser.INSTANCE;
        JsonStreamParser.readObject(this.owner.reader, new ChannelKeyParser(this, channel, hdFlag));
        // SD channels are dropped only when the RemoveSD setting is on.
        if (!hdFlag.d || !SettingKey.RemoveSD.isEnabled()) {
            // Numbers are 1-based in insertion order, so dropped channels never use up a number.
            channel.number = this.owner.provider.val$f.size() + 1;
            this.owner.provider.val$f.add(channel);
        }
        return n1.k.a;
    }
}
