package app.tv.main.services;

/** The track indexes chosen for the two slots (ChannelIdSetter kind 0 and 1); null keeps none. */
public final class SlotState {
    public Integer firstIndex;
    public Integer secondIndex;
}
