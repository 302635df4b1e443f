package unnamed;

import app.tv.core.model.ChannelGroup;
import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Field roles depend on kind. For kind 0, channel is a ChannelGroup passed to watchChanges, and
 * callback is an optional Function0 run afterwards. For kind 1, channel is a Function1 called with
 * callback as a ChannelGroup.
 */
public final class ShowChannelAction extends Lambda implements Function0<Unit> {
    public final int kind;
    public final Object channel;
    public final Object callback;

    public ShowChannelAction(int kind, Object channel, Object callback) {
        super(0);
        this.kind = kind;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            ((Function1) channel).invoke((ChannelGroup) callback);
            return unit;
        }
        ChannelStore.watchChanges$default(AppServices.channelStore, (ChannelGroup) channel, null, true, 2);
        Function0 after = (Function0) callback;
        if (after != null) {
            after.invoke();
        }
        return unit;
    }
}
