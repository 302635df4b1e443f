package app.launcher;

import android.app.Activity;

import app.ContentFragment;
import app.iptv.core.model.Channel;
import app.tv.core.model.BroadcastItem;
import app.tv.core.model.ChannelGroup;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * The TV guide's archive action, handed the activity by the TV guide tile: plays a past programme
 * from the channel's archive, from its start.
 */
public final class GuideFallbackAction extends Lambda<Unit> implements Function3<BroadcastItem, Channel, ChannelGroup, Unit> {
    public final Activity activity;

    public GuideFallbackAction(Activity activity) {
        super(3);
        this.activity = activity;
    }

    @Override
    public Unit invoke(BroadcastItem show, Channel channel, ChannelGroup group) {
        ContentFragment.openShow(activity, channel, show, 0L);
        return Unit.INSTANCE;
    }
}
