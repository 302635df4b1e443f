package app.ott.core.ui.channels;

/** A request to open a channel's menu; a repeated request keeps its first one as parent, whose captures it replays. */
public final class PlayRequest {
    public final PlayRequest parent;
    public final PlayCaptures captures;

    public PlayRequest(PlayRequest parent, PlayCaptures captures) {
        this.parent = parent != null ? parent : this;
        this.captures = captures;
    }
}
