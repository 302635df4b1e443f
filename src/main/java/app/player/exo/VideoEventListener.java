package app.player.exo;

import app.common.ErrorReporter;

import k1.d.b.b.i2.r;
import k1.d.b.b.i2.s;

/**
 * Copies video size and pixel ratio into the engine and starts playback on the first frame.
 */
public final class VideoEventListener implements s {
    public final ExoPlayerEngine engine;

    public VideoEventListener(ExoPlayerEngine engine) {
        this.engine = engine;
    }

    @Override
    public void O(int width, int height) {
        r.a(this, width, height);
    }

    @Override
    public void d(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // A 0x0 report is ignored, so earlier size and aspect values are kept.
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
    public void e() {
        // Posted to the main handler so startPlayback runs on the main thread.
        FirstFrameTask task = new FirstFrameTask(null, null, this);
        ErrorReporter.mainHandler.getValue().post(task);
    }
}
