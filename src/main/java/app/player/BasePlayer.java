package app.player;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.channel.list.AppServices;
import app.common.ErrorReporter;
import app.iptv.core.model.Channel;
import app.ott.client.engine.other.OtherPlayer;
import app.player.exo.ExoPlayerEngine;
import app.player.input.PlayerState;
import app.settings.SettingKey;

/**
 * Base of the player engines (ExoPlayerEngine, OtherPlayer): the state it plays for, the surface it
 * draws on, the video size and zoom that place that surface, and the pause bookkeeping. create is
 * the player factory. An engine's own methods do the playing; the defaults here play nothing.
 */
public abstract class BasePlayer {
    /** The same state under the two names its callers use. */
    public final PlayerState playerState;
    public final PlayerState state;
    public final FrameLayout container;
    public SurfaceView surfaceView;
    public int videoWidth;
    public int videoHeight;
    public int frameWidth;
    public int frameHeight;
    public int aspectNumerator = 1;
    public int aspectDenominator = 1;
    /** The ResizeMode setting's values in the order of the zoom modes 1..8 (see applySize). */
    private static final List<String> RESIZE_MODES = Arrays.asList("Fit", "Fill", "Zoom", "ZoomIn", "to169", "to219", "to189", "shrink");

    /** Zoom mode 1..8 (see applySize), kept per channel in its status; the ResizeMode setting's otherwise. */
    public int number;
    /** When playback was paused (shifted clock), null while playing. */
    public Long pausedAt;
    public boolean started;
    public boolean visible = true;
    /** The size of the view the video is fitted into; 0 takes the container's size. */
    public int viewWidth;
    public int viewHeight;

    public enum Status { Idle, Buffering, Ready, Ended }

    /** One selectable track: id is group index * 100 + track index (see setSelectedTrack). */
    public static final class TrackInfo {
        public final int id;
        public final String label;
        public final boolean selected;

        public TrackInfo(int id, String label, boolean selected) {
            this.id = id;
            this.label = label;
            this.selected = selected;
        }
    }

    public BasePlayer(PlayerState state, FrameLayout container, SurfaceView surfaceView) {
        this.playerState = state;
        this.state = state;
        this.container = container;
        this.surfaceView = surfaceView;
        Integer zoom = state.channel != null ? AppServices.statuses.statusOf(state.channel).number : null;
        this.number = zoom != null ? zoom : Math.max(1, RESIZE_MODES.indexOf(SettingKey.ResizeMode.getValue()) + 1);
    }

    /**
     * The player factory: the engine that the Codec setting names (3 the system's hardware player,
     * any other the ExoPlayer engine). The previous player is stopped and released first, since
     * both draw into the same view holder.
     */
    public static BasePlayer create(PlayerState state, BasePlayer previous) {
        if (previous != null) {
            previous.stopPlayback();
            previous.release();
        }
        BasePlayer player = SettingKey.Codec.intValue() == 3 ? new OtherPlayer(state) : new ExoPlayerEngine(state);
        state.engine.playback = player;
        return player;
    }

    /**
     * The engine reached the ready state: the first time it marks the player started and fits the
     * surface. With restart the start is counted again. The stream's retries after errors count
     * from here again.
     */
    public void onReady(boolean restart) {
        state.activity.setRetryCount(0);
        if (restart || !started) {
            started = true;
            applySize();
        }
    }

    /** onReady with Kotlin default arguments: bit 1 of mask leaves restart at false. */
    public static void notifyReady(BasePlayer player, boolean restart, int mask, Object unused) {
        if ((mask & 1) != 0) {
            restart = false;
        }
        player.onReady(restart);
    }

    public boolean canReuse(PlayerState state) {
        return false;
    }

    public void initialize() {
    }

    public void release() {
    }

    public int getBufferedPercent() {
        return 0;
    }

    public long getPosition() {
        return 0L;
    }

    public final long position() {
        return getPosition();
    }

    public boolean isActive() {
        return isPrepared();
    }

    public boolean isPrepared() {
        return false;
    }

    public final boolean isReady() {
        return isPrepared();
    }

    public boolean isPlaying() {
        return isPrepared() && pausedAt == null && getState() == Status.Ready;
    }

    public final boolean isPaused() {
        return pausedAt != null;
    }

    public void resetVolume() {
    }

    /** Applies the stored in-app volume (percent under "121"). */
    public final void applyVolume() {
        resetVolume();
    }

    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
    }

    public abstract boolean loadStream(String streamUrl);

    /** Builds the player when needed and plays the stream (the PiP layer's call). */
    public final void playStream(String streamUrl, Channel channel) {
        initialize();
        loadStream(streamUrl);
    }

    public final void prepare() {
        initialize();
    }

    public final void play(boolean play) {
        setPaused(!play);
    }

    public void setSelectedTrack(int type, int index) {
    }

    public void setPaused(boolean pause) {
        if (!pause) {
            pausedAt = null;
        } else if (pausedAt == null) {
            pausedAt = System.currentTimeMillis() + ErrorReporter.timeOffset;
        }
    }

    public final void pause() {
        setPaused(true);
    }

    /** Resumes a paused player; with force a player that is not paused is told to play as well. */
    public final void resume(boolean force) {
        if (force || isPaused()) {
            setPaused(false);
        }
    }

    public final void resume() {
        resume(false);
    }

    public double getSpeed() {
        return 1.0D;
    }

    public void setPlaybackSpeed(double speed) {
    }

    public final void setSpeed(double speed) {
        setPlaybackSpeed(speed);
    }

    public void stopPlayback() {
    }

    public final void stop() {
        stopPlayback();
    }

    public void toggleMute() {
    }

    public final void toggleSound() {
        toggleMute();
    }

    public void seekTo(long pos) {
    }

    public List<TrackInfo> getTracks(int type) {
        return Collections.emptyList();
    }

    public Status getState() {
        return Status.Idle;
    }

    /** The player screen's name for getState. */
    public final Status getPlaybackState() {
        return getState();
    }

    /** The player screen's name for getBufferedPercent. */
    public final int getBufferedPercentage() {
        return getBufferedPercent();
    }

    public void applyRenderOptions() {
    }

    public void stopInternal() {
    }

    /** The pixel aspect ratio of the video; 1.0 for square pixels. */
    public double getAspectRatio() {
        return 1.0D;
    }

    public double getFrameRate() {
        return 0.0D;
    }

    /**
     * Archive streams (mode 1) whose channel has an archive seek by asking the provider for a new
     * URL that starts at the position; everything else seeks inside the stream.
     */
    public boolean usesUrlSeek() {
        return state.mode == 1 && state.channel != null && state.channel.hasArchive;
    }

    public void onVideoSizeChanged() {
        applySize();
    }

    /** Applies a new zoom mode. */
    public final void refresh() {
        applySize();
    }

    /**
     * Fits the surface into the view, by the ResizeMode names: 1 Fit the whole picture, 2 Fill
     * (stretch to the view), 3 Zoom (cover the view, cropping), 4 ZoomIn (the fitted picture by
     * 1.15), 5 4:3→16:9 (shown at 16:9), 6 21:9→16:9 and 7 16:9→18:9 (zoomed by 21/16 and 18/16),
     * 8 shrink (by 0.9). VideoCutout cuts that many video pixels off each edge. Without a known
     * video size the surface fills the view.
     */
    public void applySize() {
        SurfaceView view = surfaceView;
        if (view == null) {
            return;
        }
        int width = viewWidth > 0 ? viewWidth : container.getWidth();
        int height = viewHeight > 0 ? viewHeight : container.getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0 || number == 2) {
            params.width = -1;
            params.height = -1;
            view.setLayoutParams(params);
            return;
        }
        double ratio = (double) videoWidth * aspectNumerator / aspectDenominator / videoHeight;
        if (number == 5) {
            ratio = 16.0D / 9.0D;
        }
        boolean wider = ratio > (double) width / height;
        double w;
        double h;
        if (wider != (number == 3)) {
            w = width;
            h = width / ratio;
        } else {
            h = height;
            w = height * ratio;
        }
        double zoom = number == 4 ? 1.15D : number == 6 ? 21.0D / 16.0D : number == 7 ? 18.0D / 16.0D : number == 8 ? 0.9D : 1.0D;
        int cut = Math.min(SettingKey.VideoCutout.intValue(), Math.min(videoWidth, videoHeight) / 4);
        params.width = (int) Math.round(w * zoom * videoWidth / (videoWidth - 2 * cut));
        params.height = (int) Math.round(h * zoom * videoHeight / (videoHeight - 2 * cut));
        view.setLayoutParams(params);
    }
}
