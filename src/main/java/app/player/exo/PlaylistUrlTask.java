package app.player.exo;

import java.lang.ref.WeakReference;

import app.common.ErrorReporter;
import app.player.BasePlayer;

/**
 * Plays the stream URL resolved again after the server answered with a playlist instead of a
 * stream (ExoPlayerEngine's error listener); posted to the main thread.
 */
public final class PlaylistUrlTask implements Runnable {
    public final BasePlayer engine;
    public final String url;

    public PlaylistUrlTask(WeakReference ref, WeakReference stat, BasePlayer engine, String url) {
        this.engine = engine;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            engine.loadStream(url);
        } catch (Exception ex) {
            ErrorReporter.report(ex, null);
        }
    }
}
