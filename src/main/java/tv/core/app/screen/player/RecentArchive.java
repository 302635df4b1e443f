package tv.core.app.screen.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.tv.feed.model.ChannelInfo;

/** Archive shows watched in this session, one entry a channel, with the position reached. */
public final class RecentArchive {
    public static final List<Entry> entries = new CopyOnWriteArrayList<>();

    private RecentArchive() {
    }

    public static final class Entry {
        public final ChannelInfo programme;
        /** The position reached, as a time of the show's day (ms). */
        public final long time;

        public Entry(ChannelInfo programme, long time) {
            this.programme = programme;
            this.time = time;
        }
    }
}
