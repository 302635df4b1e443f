package core.app.main.model;

import app.tv.core.model.BroadcastItem;

/** A list entry that stands for one broadcast. */
public final class ShowItem {
    private final BroadcastItem broadcast;

    public ShowItem(BroadcastItem broadcast) {
        this.broadcast = broadcast;
    }

    public BroadcastItem broadcast() {
        return broadcast;
    }
}
