package app.tv.main.media.track;

/** A chosen media track by its index. */
public final class TrackRef {
    public final int index;

    public TrackRef(int index) {
        this.index = index;
    }
}
