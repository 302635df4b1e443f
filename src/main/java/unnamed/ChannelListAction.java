package unnamed;

import app.iptv.core.model.Channel;
import app.channel.list.AppServices;
import app.channel.list.EventTracker;
import app.tv.main.ui.channels.ChannelEntry;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/**
 * Logs the ids of all channels in the holder's list as one comma-joined string. The kinds differ
 * only in the event key: kind 0 logs "99", 1 logs "94", 2 logs "93". Other kinds throw
 * NullPointerException.
 */
public final class ChannelListAction extends Lambda implements Function0<Unit> {
    public final int kind;
    public final Object holder;

    public ChannelListAction(int kind, Object holder) {
        super(0);
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    throw null;
                }
                EventTracker tracker = AppServices.eventTracker;
                Iterable items = ((ChannelListHolder) holder).this$0.items;
                ArrayList<String> ids = new ArrayList<>();
                // Entries without a channel, or whose channel has no id, are skipped, so fewer ids
                // than entries may be logged. An empty list logs an empty string, and limit -1
                // means long lists are never truncated.
                for (ChannelEntry entry : (Iterable<ChannelEntry>) items) {
                    Channel channel = entry.getChannel();
                    String id;
                    if (channel != null) {
                        id = channel.id;
                    } else {
                        id = null;
                    }
                    if (id != null) {
                        ids.add(id);
                    }
                }
                tracker.logString("93", CollectionsKt.joinToString(ids, ",", "", "", -1, "...", null));
                return unit;
            }
            EventTracker tracker = AppServices.eventTracker;
            Iterable items = ((ChannelListHolder) holder).this$0.items;
            ArrayList<String> ids = new ArrayList<>();
            for (ChannelEntry entry : (Iterable<ChannelEntry>) items) {
                Channel channel = entry.getChannel();
                String id;
                if (channel != null) {
                    id = channel.id;
                } else {
                    id = null;
                }
                if (id != null) {
                    ids.add(id);
                }
            }
            tracker.logString("94", CollectionsKt.joinToString(ids, ",", "", "", -1, "...", null));
            return unit;
        }
        EventTracker tracker = AppServices.eventTracker;
        Iterable items = ((ChannelListHolder) holder).this$0.items;
        ArrayList<String> ids = new ArrayList<>();
        for (ChannelEntry entry : (Iterable<ChannelEntry>) items) {
            Channel channel = entry.getChannel();
            String id;
            if (channel != null) {
                id = channel.id;
            } else {
                id = null;
            }
            if (id != null) {
                ids.add(id);
            }
        }
        tracker.logString("99", CollectionsKt.joinToString(ids, ",", "", "", -1, "...", null));
        return unit;
    }
}
