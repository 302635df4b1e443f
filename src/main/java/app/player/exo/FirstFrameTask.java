/*
 * Posted to the main handler by VideoEventListener once the first video frame is rendered, it asks
 * the player screen to start playback and reports any exception instead of throwing it.
 */
package app.player.exo;

import java.lang.ref.WeakReference;

import app.common.ErrorReporter;

public final class FirstFrameTask implements Runnable {
    public final VideoEventListener listener;

    public FirstFrameTask(WeakReference reference, WeakReference reference1, VideoEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            listener.engine.playerState.activity.startPlayback();
        } catch (Exception e) {
            ErrorReporter.report(e, null);
        }
    }
}
