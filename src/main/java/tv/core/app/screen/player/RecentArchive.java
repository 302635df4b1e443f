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
        /** When the show was left (ms, the shifted clock). */
        public final long time;
        /** The position reached, ms into the show. */
        public final long position;

        public Entry(ChannelInfo programme, long time, long position) {
            this.programme = programme;
            this.time = time;
            this.position = position;
        }
    }
}
