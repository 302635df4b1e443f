package unnamed;

/** The text entered for a channel's category or name; ChannelStateAssigner copies its value. */
public final class StateSource {
    public final Text source = new Text();

    public static final class Text {
        public String value;
    }
}
