package app.channel.list;

import java.util.ArrayList;
import java.util.List;

/** Messages that providers add while a catalogue loads, for the screen that started it. */
public final class LoadStatus {
    public final List<String> statuses = new ArrayList<>();
}
