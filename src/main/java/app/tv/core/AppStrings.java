package app.tv.core;

import java.util.HashMap;
import java.util.Map;

/** Titles that replace the app's built-in ones, by key ("vod-video", "vod-series"); empty unless set. */
public final class AppStrings {
    public static final Map<String, String> overrides = new HashMap<>();

    private AppStrings() {
    }
}
