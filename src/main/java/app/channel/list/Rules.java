package app.channel.list;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

/** Naming rules of the channel list. */
public final class Rules {
    /**
     * The age markers stripped from adult channel names, longest first, so "(18+)" goes before
     * "18+" could leave its brackets behind.
     */
    public static final Lazy<List<String>> markers = LazyKt.lazy(() -> {
        ArrayList<String> sorted = new ArrayList<>(ChannelStore.ADULT_TAGS);
        sorted.sort((first, second) -> second.length() - first.length());
        return sorted;
    });

    private Rules() {
    }
}
