package app.launcher;

import android.app.Activity;

import app.ContentFragment;
import app.iptv.core.model.Channel;
import app.tv.core.model.ChannelGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/** The TV guide's live action, handed the activity by the TV guide tile: plays the channel as the lists do. */
public final class GuideAction extends Lambda<Unit> implements Function2<Channel, ChannelGroup, Unit> {
    public final Activity activity;

    public GuideAction(Activity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Channel channel, ChannelGroup group) {
        ContentFragment.openChannel(activity, group, channel);
        return Unit.INSTANCE;
    }
}
