package app.settings;

/** The visibility value that shows a channel entry's own icon in the channel manager. */
public final class ChannelIconVisibility {
    public static final ChannelIconVisibility INSTANCE = new ChannelIconVisibility();

    private ChannelIconVisibility() {
    }
}
