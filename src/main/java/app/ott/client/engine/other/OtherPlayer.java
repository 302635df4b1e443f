/*
 * Plays streams through the VideoView supplied by the view holder, and hides the holder's
 * subtitle, overlay and surface views so that only the VideoView shows. The constructor sets up
 * the views, initialize attaches the VideoView's prepared, completion and error callbacks, and
 * loadStream sets a URI and starts playback. The prepared and ended flags are set by those
 * callbacks and by loadStream and stopPlayback. The position, buffer, seek and state queries check
 * these flags before they read the VideoView. release stops playback and detaches the callbacks.
 */
package app.ott.client.engine.other;

import android.net.Uri;
import android.widget.VideoView;

import app.player.BasePlayer;
import app.player.input.PlayerState;
import studio.daldefen.ottnavigatos.PlayerActivity;

/**
 * Player engine over the system's media player (the "hardware" codec, Codec setting 3), drawing
 * into the view holder's VideoView.
 */
public final class OtherPlayer extends BasePlayer {
    public final VideoView videoView;
    /**
     * True from the prepared callback until the next loadStream or stopPlayback; while it is
     * false, position and buffer report 0 and seekTo does nothing.
     */
    public boolean prepared;
    /**
     * Set by the completion callback and cleared by loadStream and by the prepared callback;
     * getState checks it before anything else.
     */
    public boolean ended;

    public OtherPlayer(PlayerState state) {
        super(state, state.viewHolder.getValue().container, state.viewHolder.getValue().videoView);
        this.videoView = state.viewHolder.getValue().videoView;
        PlayerState.ViewHolder holder = state.viewHolder.getValue();
        // 8 is View.GONE and the 0 below is View.VISIBLE.
        holder.subtitleView.setVisibility(8);
        holder.overlayView.setVisibility(8);
        // The reference and its target may each be absent, so both are checked before hiding.
        if (holder.surfaceRef != null && holder.surfaceRef.get() != null) {
            holder.surfaceRef.get().setVisibility(8);
        }
        videoView.setVisibility(0);
    }

    @Override
    public void initialize() {
        // The frame size is set equal to the video size before onVideoSizeChanged and notifyReady
        // read them.
        videoView.setOnPreparedListener(player -> {
            prepared = true;
            ended = false;
            videoWidth = player.getVideoWidth();
            videoHeight = player.getVideoHeight();
            frameWidth = videoWidth;
            frameHeight = videoHeight;
            onVideoSizeChanged();
            BasePlayer.notifyReady(this, false, 1, null);
        });
        videoView.setOnCompletionListener(player -> {
            ended = true;
            playerState.activity.showMessage("ended", true);
        });
        // Returning true marks the error as handled, so VideoView does not go on to its own
        // handling, such as calling the completion listener.
        videoView.setOnErrorListener((player, what, extra) -> {
            PlayerActivity.showError(playerState.activity, "media player error " + what + "/" + extra, false, 2);
            return true;
        });
    }

    @Override
    public void release() {
        // Stopping first clears prepared before the listeners are removed.
        stopPlayback();
        videoView.setOnPreparedListener(null);
        videoView.setOnCompletionListener(null);
        videoView.setOnErrorListener(null);
    }

    @Override
    public boolean loadStream(String streamUrl) {
        // Clearing both flags makes getState report Idle until the new stream's prepared callback
        // runs; VideoView holds the start request until the stream is prepared.
        prepared = false;
        ended = false;
        videoView.setVideoURI(Uri.parse(streamUrl));
        videoView.start();
        return true;
    }

    @Override
    public int getBufferedPercent() {
        return prepared ? videoView.getBufferPercentage() : 0;
    }

    @Override
    public long getPosition() {
        return prepared ? videoView.getCurrentPosition() : 0L;
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void setPaused(boolean pause) {
        // The base class records the pause, which getState reads back through isPaused.
        super.setPaused(pause);
        if (pause) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    @Override
    public void stopPlayback() {
        prepared = false;
        videoView.stopPlayback();
    }

    @Override
    public void seekTo(long pos) {
        if (prepared) {
            // The position is in milliseconds and is narrowed to the int that VideoView takes,
            // e.g. 90000 seeks to 1:30.
            videoView.seekTo((int) pos);
        }
    }

    @Override
    public Status getState() {
        // Checks run in order: Ended first, then Idle before preparation, then Ready while playing
        // or paused by the user, and Buffering when prepared but neither playing nor paused.
        if (ended) {
            return Status.Ended;
        }
        if (!prepared) {
            return Status.Idle;
        }
        return videoView.isPlaying() || isPaused() ? Status.Ready : Status.Buffering;
    }
}
