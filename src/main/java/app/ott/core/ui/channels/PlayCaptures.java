/*
 * Keeps the five arguments of a channel play call so that the same call can be made again. The
 * fields are fixed at construction.
 */
package app.ott.core.ui.channels;

import android.app.Activity;

import app.iptv.core.model.Channel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** The arguments of a ChannelPlayer.play call, kept to make the same call again (FetchStatusApplier). */
public final class PlayCaptures {
    /**
     * The fields are named by argument position: channel, activity, refresh callback, open
     * callback, then the source object.
     */
    public final Channel first;
    public final Activity second;
    public final Function0<Unit> third;
    public final Function1<Channel, Unit> fourth;
    public final Object fifth;

    public PlayCaptures(Channel channel, Activity activity, Function0<Unit> onRefresh, Function1<Channel, Unit> onOpen,
            Object source) {
        this.first = channel;
        this.second = activity;
        this.third = onRefresh;
        this.fourth = onOpen;
        this.fifth = source;
    }
}
