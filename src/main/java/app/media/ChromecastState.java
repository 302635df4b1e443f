package app.media;

import com.google.android.gms.cast.framework.CastContext;

/** The cast session's context once ChromecastConnector has reached the cast framework; null before. */
public final class ChromecastState {
    public static ChromecastState current;

    public final CastContext castContext;

    public ChromecastState(CastContext castContext) {
        this.castContext = castContext;
    }
}
