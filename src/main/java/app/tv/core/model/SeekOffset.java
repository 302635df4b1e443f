package app.tv.core.model;

/** A seek that the player has not applied yet: a step count and when it was asked for. */
public final class SeekOffset {
    public final int amount;
    public final long time;

    public SeekOffset(int amount, long time) {
        this.amount = amount;
        this.time = time;
    }
}
