/*
 * Called once for each channel in a walk; it appends the channel to the shared list when its
 * status in AppServices.statuses marks it as a favourite.
 */
package app.ott.core.ui.channels;

import java.util.ArrayList;

import app.channel.list.AppServices;
import app.iptv.core.model.Channel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Adds each favourite channel to the list. */
public final class FavoriteChannelCollector extends Lambda<Unit> implements Function1<Channel, Unit> {
    public final ArrayList<Channel> found;

    public FavoriteChannelCollector(ArrayList<Channel> found) {
        super(1);
        this.found = found;
    }

    @Override
    public Unit invoke(Channel channel) {
        // Boolean.TRUE.equals treats null and false alike, so only channels explicitly marked TRUE
        // are added.
        if (Boolean.TRUE.equals(AppServices.statuses.statusOf(channel).favorite)) {
            found.add(channel);
        }
        return Unit.INSTANCE;
    }
}
