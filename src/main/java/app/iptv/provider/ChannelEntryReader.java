/*
 * Reads one channel object from the owning reader's JSON stream. ChannelKeyParser fills a new
 * Channel key by key. The channel is then appended to the provider's list unless it was flagged
 * while the RemoveSD setting is on.
 */
package app.iptv.provider;

import app.iptv.core.model.Channel;
import app.settings.SettingKey;
import app.text.index.JsonStreamParser;

public final class ChannelEntryReader extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final DataFieldReader owner;

    public ChannelEntryReader(DataFieldReader dataFieldReader) {
        super(0);
        this.owner = dataFieldReader;
    }

    @Override
    public kotlin.Unit invoke() {
        Channel channel = new Channel();
        kotlin.jvm.internal.Ref.BooleanRef hdFlag = new kotlin.jvm.internal.Ref.BooleanRef();
        hdFlag.element = false;
        JsonStreamParser parser = JsonStreamParser.INSTANCE;
        JsonStreamParser.readObject(this.owner.reader, new ChannelKeyParser(this, channel, hdFlag));
        if (!hdFlag.element || !SettingKey.RemoveSD.isEnabled()) {
            // Numbering is 1-based and counts kept entries only, so if the third entry is dropped,
            // the fourth gets number 3.
            channel.number = this.owner.provider.val$f.size() + 1;
            this.owner.provider.val$f.add(channel);
        }
        return kotlin.Unit.INSTANCE;
    }
}
