package app.tv.core.common;

/** Fixed values of the players. */
public final class Constants {
    /** Playback speeds offered in the VOD player, with their labels at the same index. */
    public static final double[] PLAY_SPEED_RATES_D = {0.5, 0.75, 1.0, 1.25, 1.5, 2.0};
    public static final String[] PLAY_SPEED_LABELS = {"0.5x", "0.75x", "1x", "1.25x", "1.5x", "2x"};

    private Constants() {
    }
}
