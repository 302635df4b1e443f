/*
 * Listens to video events of one ExoPlayer engine. Size changes are copied into the engine's video
 * and frame sizes, with the pixel ratio stored as a small fraction, before the engine is told to
 * update. The first rendered frame posts a FirstFrameTask to the main handler, and each change of
 * tracks passes the engine's current frame rate to the display-mode matcher.
 */
package app.player.exo;

import app.common.ErrorReporter;
import app.player.input.DisplayModes;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.video.VideoSize;

public final class VideoEventListener implements Player.Listener {
    public final ExoPlayerEngine engine;

    public VideoEventListener(ExoPlayerEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        int width = videoSize.width, height = videoSize.height;
        float pixelWidthHeightRatio = videoSize.pixelWidthHeightRatio;
        // A 0x0 size is ignored and keeps the engine's earlier values; any other size, even one
        // with a single zero side, is stored.
        if (width == height && width == 0) {
            return;
        }
        engine.videoWidth = width;
        engine.videoHeight = height;
        // Find the smallest denominator that gives the pixel ratio as a fraction
        for (int denominator = 1; denominator <= 49; denominator++) {
            double scaled = denominator * pixelWidthHeightRatio;
            int numerator = (int) (scaled + 0.5);
            double ratio = pixelWidthHeightRatio;
            if (Math.abs(ratio - (double) numerator / (double) denominator) < 0.01) {
                engine.aspectNumerator = numerator;
                engine.aspectDenominator = denominator;
                break;
            }
        }
        engine.frameWidth = width;
        engine.frameHeight = height;
        engine.onVideoSizeChanged();
    }

    @Override
    public void onRenderedFirstFrame() {
        // Player callbacks may arrive off the main thread, so starting playback is posted to the
        // main handler.
        FirstFrameTask task = new FirstFrameTask(null, null, this);
        ErrorReporter.mainHandler.getValue().post(task);
    }

    /** AFR: once the chosen tracks name the video's frame rate, the player screen asks for a display mode that matches it. */
    @Override
    public void onTracksChanged(Tracks tracks) {
        DisplayModes.instance.matchFrameRate(engine.playerState.activity, engine.getFrameRate());
    }
}
