package app.channel.list;

import app.ott.core.epg.EpgRefresher;

/** The programme guide as the channel store sees it: reload loads the guide again. */
public final class GuideStore {
    public static final GuideStore instance = new GuideStore();

    private GuideStore() {
    }

    public final void reload() {
        new EpgRefresher().run();
    }
}
