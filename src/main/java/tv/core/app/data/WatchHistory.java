package tv.core.app.data;

import java.util.ArrayList;
import java.util.List;

import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.common.ErrorReporter;
import app.iptv.core.model.Channel;
import app.tv.core.model.BroadcastItem;
import kotlin.Unit;
import tv.core.app.screen.player.RecentArchive;

/** Records what was watched: live channels feed the watch counts and the recents list. */
public final class WatchHistory {
    private static final int RECENT_LIMIT = 20;

    private WatchHistory() {
    }

    /** Counts a watch and puts the channel first in the recents, saved under "119". */
    public static void saveLive(Channel channel) {
        if (channel == null) {
            return;
        }
        AppServices.statuses.statusOf(channel).update(status -> {
            status.watchCount++;
            return Unit.INSTANCE;
        });
        ChannelStore store = AppServices.channelStore;
        List<String> ids = new ArrayList<>(store.recentIds);
        ids.remove(channel.id);
        ids.add(0, channel.id);
        if (ids.size() > RECENT_LIMIT) {
            ids = new ArrayList<>(ids.subList(0, RECENT_LIMIT));
        }
        store.recentIds = ids;
        AppServices.eventTracker.putString("119", String.join(",", ids));
    }

    /**
     * Keeps the archive show and the position reached as the channel's recent archive entry, which
     * the home screen's Continue watching (TV shows) shows.
     */
    public static void saveArchive(Channel channel, BroadcastItem show, long position) {
        if (channel == null || show == null || show.channelInfo == null) {
            return;
        }
        for (RecentArchive.Entry entry : RecentArchive.entries) {
            if (channel.id.equals(entry.programme.channelId)) {
                RecentArchive.entries.remove(entry);
            }
        }
        RecentArchive.entries.add(new RecentArchive.Entry(show.channelInfo,
                System.currentTimeMillis() + ErrorReporter.timeOffset, position));
        AppServices.homeChannels.changed();
    }
}
