/*
 * Runs ExoPlayer playback for the player screen. The constructor takes a video surface and
 * subtitle view from the shared view holder. initialize builds the player and track selector
 * through ExoPlayerFactory and, when the settings allow, a media session and a playback
 * notification. The remaining overrides pass the base player's commands to that player. The fields
 * player, trackSelector, mediaSession, mediaSessionConnector and notificationManager are state
 * shared by all these methods, and calls on player sit behind null checks because it is null
 * before initialize and again after release. The inner ExoListener turns playback states, errors
 * and track changes into screen messages, while VideoEventListener handles video size, first frame
 * and frame rate.
 */
package app.player.exo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import app.MainApplication;
import app.text.index.ProviderMenus;
import app.player.BasePlayer;
import app.tv.main.util.Logger;
import app.channel.list.AppServices;
import app.settings.SettingKey;
import app.player.input.PlayerState;
import app.common.ErrorReporter;

import com.google.android.exoplayer2.ui.SubtitleView;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.util.List;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import studio.daldefen.ottnavigatos.PlayerActivity;

public final class ExoPlayerEngine extends BasePlayer {
    /**
     * Null until initialize creates it and null again after release; isPrepared reports exactly
     * this, and isActive also needs the player not to be sleeping for offload.
     */
    public SimpleExoPlayer player;
    /**
     * Set together with player by initialize and cleared by release; setSelectedTrack and
     * applyRenderOptions replace its parameters, and ExoListener reads its mapped track info.
     */
    public DefaultTrackSelector trackSelector;
    /**
     * Last track group array seen by ExoListener.onTracksChanged, compared by identity so the
     * unsupported-codec toasts come once per new array.
     */
    public TrackGroupArray lastTrackGroups;
    public final SubtitleView subtitleView;
    /**
     * HLS flag of the provider settings as captured by initialize, where a null flag counts as
     * false; canReuse compares new settings against it.
     */
    public boolean hlsEnabled;
    /**
     * Created only on SDK 21 or later with the MediaSession setting on, otherwise null, and the
     * visibility and release steps that use it are then skipped.
     */
    public MediaSessionCompat mediaSession;
    public MediaSessionConnector mediaSessionConnector;
    /**
     * Exists only when MediaSessionNotif is also on, so whenever it is set the session above
     * exists and its token has been handed over.
     */
    public PlayerNotificationManager notificationManager;

    /**
     * The surface comes from surfaceFor inside the super call, since nothing can run before it.
     * Afterwards the holder's views are prepared, the VideoView (if any) and the overlay are
     * hidden, and the subtitle view is shown with no cues, so only the ExoPlayer surface and
     * subtitles remain visible.
     */
    public ExoPlayerEngine(PlayerState state) {
        super(state, state.viewHolder.getValue().container, surfaceFor(state.viewHolder.getValue()));
        PlayerState.ViewHolder holder = state.viewHolder.getValue();
        holder.prepareViews();
        VideoView videoView = holder.videoView;
        if (videoView != null) {
            videoView.setVisibility(8);
        }
        holder.subtitleView.setCues(null);
        holder.subtitleView.setVisibility(0);
        holder.overlayView.setVisibility(8);
        this.subtitleView = state.viewHolder.getValue().subtitleView;
    }

    // Reuses the surface kept by the view holder, otherwise adds a new full-size centered one.
    private static SurfaceView surfaceFor(PlayerState.ViewHolder holder) {
        // A surface whose weak reference has been cleared counts as missing, so a new view is
        // added to the container and remembered in the holder for the next engine to reuse.
        WeakReference<SurfaceView> surfaceRef = holder.surfaceRef;
        SurfaceView view;
        if (surfaceRef != null && (view = surfaceRef.get()) != null) {
            return view;
        }
        view = new SurfaceView(holder.context);
        FrameLayout container = holder.container;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        container.addView(view, params);
        holder.surfaceRef = new WeakReference<>(view);
        return view;
    }

    @Override
    public boolean canReuse(PlayerState state) {
        // Boolean.TRUE.equals treats a null flag as false. For example, an engine built with HLS
        // off is not reused for settings with HLS on.
        if (Boolean.TRUE.equals(AppServices.providerConfigs.forSettings(state.settings).hls) != this.hlsEnabled) {
            return false;
        }
        // A setting under "at" forces a new engine even when the HLS flags agree.
        return state.settings.get("at") == null;
    }

    @Override
    public void initialize() {
        // A second call keeps the first player and its listeners; only release clears the field so
        // that a later call builds everything again.
        if (player != null) {
            return;
        }
        hlsEnabled = Boolean.TRUE.equals(AppServices.providerConfigs.forSettings(playerState.settings).hls);
        PlayerState state = playerState;
        ExoPlayerFactory.PlayerBundle bundle = ExoPlayerFactory.INSTANCE.create(state.activity, state.settings);
        SimpleExoPlayer player = bundle.player;
        this.player = player;
        trackSelector = bundle.trackSelector;
        // ExoListener keeps this exact player instance, which it stops when a playlist comes back
        // in place of a stream.
        player.addListener(new ExoListener(player));
        player.addListener(new VideoEventListener(this));

        // Subtitle setting: stored value, falling back to the default when missing or not a number
        SettingKey subtitleKey = SettingKey.Subtitle;
        String value = subtitleKey.getValue();
        if (value == null) {
            value = subtitleKey.getDefaultValue();
        }
        long subtitleSetting;
        parse: {
            // For example, a stored "abc" throws NumberFormatException and the default is parsed
            // instead; a null default gives 0.
            if (value != null) {
                try {
                    subtitleSetting = Long.parseLong(value);
                    break parse;
                } catch (NumberFormatException e) {
                }
            }
            String defaultValue = subtitleKey.getDefaultValue();
            subtitleSetting = defaultValue == null ? 0L : Long.parseLong(defaultValue);
        }

        // The cue listener is added only for a non-negative setting, checked after truncation to
        // int. For example, -1 leaves the subtitle view without cues for this player.
        if ((int) subtitleSetting >= 0) {
            player.addListener(new Player.Listener() {
                @Override
                public void onCues(CueGroup cueGroup) {
                    subtitleView.setCues(cueGroup.cues);
                }
            });
        }

        // The surface chosen in the constructor gets the video output. The setting checks below
        // run once per initialize, so a changed MediaSession setting takes effect only after
        // release and a new initialize.
        player.setVideoSurfaceView(surfaceView);
        if (Build.VERSION.SDK_INT >= 21 && SettingKey.MediaSession.isEnabled()) {
            // MediaSession
            PlayerActivity activity = playerState.activity;
            String appTag = MainApplication.getApp().getAppTag();
            // The session tag and, below, the notification channel id are both the app tag.
            MediaSessionCompat mediaSession = new MediaSessionCompat(activity, appTag, null, null);
            MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(mediaSession);
            // Each setter refreshes the session only when its value actually changes. The
            // notification options below work the same way.
            mediaSessionConnector.setEnabledPlaybackActions(5L);
            // The same task object supplies the session's metadata. The session is not activated
            // here: onVisibilityChanged attaches the player to the connector and makes the session
            // active.
            MediaSessionCallbackTask callback = new MediaSessionCallbackTask(this);
            mediaSessionConnector.setMediaMetadataProvider(callback);

            this.mediaSession = mediaSession;
            this.mediaSessionConnector = mediaSessionConnector;

            // MediaSessionNotif
            if (SettingKey.MediaSessionNotif.isEnabled()) {
                Context context = playerState.activity;
                String channelId = MainApplication.getApp().getAppTag();
                NotificationDescriptionAdapter descriptionAdapter = new NotificationDescriptionAdapter(this);
                NotificationEventListener notificationListener = new NotificationEventListener();
                // On Android 8 and later a notification needs an existing channel, so the channel
                // is created first, named with the live menu label.
                if (Util.SDK_INT >= 26) {
                    NotificationManager systemService = (NotificationManager) context.getSystemService("notification");
                    String channelName = context.getString(studio.daldefen.ottnavigatos.R.string.menu_live);
                    systemService.createNotificationChannel(new NotificationChannel(channelId, channelName, 2));
                }
                // The builder ties the notification to the channel created above, and the listener
                // receives the manager's notification events.
                PlayerNotificationManager notificationManager = new PlayerNotificationManager.Builder(context, 1337,
                        channelId, descriptionAdapter).setNotificationListener(notificationListener).build();
                // No fast-forward or rewind actions (a control dispatcher with 0 ms increments)
                notificationManager.setUseFastForwardAction(false);
                notificationManager.setUseRewindAction(false);
                notificationManager.setSmallIcon(studio.daldefen.ottnavigatos.R.drawable.tv_logo);
                notificationManager.setUseNextAction(false);
                notificationManager.setUsePreviousAction(false);
                notificationManager.setUseNextActionInCompactView(false);
                notificationManager.setUsePreviousActionInCompactView(false);
                notificationManager.setUseStopAction(false);
                // The session token makes the notification act as this session's media controls;
                // attaching the player last, after all options are set, lets the notification
                // follow its state.
                MediaSessionCompat.Token token = mediaSession.getSessionToken();
                notificationManager.setMediaSessionToken(token);
                notificationManager.setPlayer(player);
                this.notificationManager = notificationManager;
            }
        }
    }

    @Override
    public void release() {
        // Teardown runs only while a player exists. The notification and connector drop the player
        // and the session is deactivated and released before the player is stopped and released,
        // so none of them calls into a released player.
        if (player != null) {
            PlayerNotificationManager notificationManager = this.notificationManager;
            if (notificationManager != null)
                notificationManager.setPlayer(null);

            MediaSessionCompat mediaSession = this.mediaSession;
            if (mediaSession != null)
                mediaSession.setActive(false);

            MediaSessionConnector mediaSessionConnector = this.mediaSessionConnector;
            if (mediaSessionConnector != null)
                mediaSessionConnector.setPlayer(null);

            mediaSession = this.mediaSession;
            if (mediaSession != null)
                mediaSession.release();

            // With trackSelector null, setSelectedTrack and applyRenderOptions do nothing until
            // the next initialize.
            this.trackSelector = null;
            SimpleExoPlayer player = this.player;
            if (player != null)
                player.stop();

            player = this.player;
            if (player != null)
                player.release();

            this.player = null;
        }
    }

    @Override
    public int getBufferedPercent() {
        // Gives 0 without a player or while either time is ExoPlayer's unset time value. For
        // example, 30000 ms buffered of 120000 ms gives 25; a zero duration counts as fully
        // buffered (100); results are clamped to 0..100.
        int perc = 0;
        SimpleExoPlayer player = this.player;
        if (player != null) {
            long bufferedPosition = player.getBufferedPosition();
            long duration = player.getDuration();
            if (bufferedPosition != -9223372036854775807L && duration != -9223372036854775807L)
                perc = duration == 0L ? 100 : Util.constrainValue((int) (bufferedPosition * 100L / duration), 0, 100);
        }

        return perc;
    }

    @Override
    public long getPosition() {
        SimpleExoPlayer player = this.player;
        // Returns the position in milliseconds, or 0 when there is no player.
        return player != null ? player.getCurrentPosition() : 0L;
    }

    @Override
    public boolean isActive() {
        SimpleExoPlayer player = this.player;
        return player != null && !player.experimentalIsSleepingForOffload();
    }

    @Override
    public boolean isPrepared() {
        return player != null;
    }

    @Override
    public void resetVolume() {
        SimpleExoPlayer player = this.player;
        // The stored volume is a percent with default 100, scaled to 0.0..1.0; for example, 75
        // gives 0.75.
        if (player != null)
            player.setVolume(AppServices.eventTracker.getInt("121", 100) / 100.0F);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Hiding while the player is playing returns before the base class hears of it, so
        // playback continues. Every other call notifies the base class, sets the player to play
        // when ready, attaches it to the connector and activates the session, even when visible is
        // false.
        if (!visible) {
            Player exoPlayer = this.player;
            if (exoPlayer != null && exoPlayer.isPlaying()) {
                return;
            }
        }

        super.onVisibilityChanged(visible);
        SimpleExoPlayer player = this.player;
        if (player != null)
            player.setPlayWhenReady(true);

        MediaSessionConnector connector = mediaSessionConnector;
        if (connector != null)
            connector.setPlayer(this.player);

        MediaSessionCompat session = mediaSession;
        if (session != null)
            session.setActive(true);
    }

    @Override
    public boolean loadStream(String streamUrl) {
        PlayerState state = playerState;
        // The source is built before the player check and the result is always true. The old
        // stream is stopped, then the new source is set before prepare, since prepare loads
        // whatever source is set at that moment.
        MediaSource mediaSource = MediaSources.buildSource(MediaSources.INSTANCE, state.activity, streamUrl, 0,
                state.settings, null, null, null, 112);
        SimpleExoPlayer player = this.player;
        if (player != null)
            player.stop();

        player = this.player;
        if (player != null)
            player.setMediaSource(mediaSource);

        player = this.player;
        if (player != null)
            player.prepare();

        // With ManualVolume on, each new stream gets the stored percent as in resetVolume;
        // otherwise the player's current volume carries over.
        if (SettingKey.ManualVolume.isEnabled()) {
            player = this.player;
            if (player != null)
                player.setVolume(AppServices.eventTracker.getInt("121", 100) / 100.0F);
        }

        player = this.player;
        // Playback begins as soon as enough is buffered.
        if (player != null)
            player.setPlayWhenReady(true);

        return true;
    }

    // Track ids are built as group index * 100 + track index.
    @Override
    public void setSelectedTrack(int type, int index) {
        // The type is matched against each renderer's type to find its track groups, and the index
        // is then split back into group and track: for example, 203 selects track 3 of group 2.
        // When no renderer, group or track matches, the parameters stay unchanged.
        SimpleExoPlayer player = this.player;
        MappingTrackSelector selector = trackSelector;
        ExoPlayerFactory.TrackGroupRef group = null;
        if (selector != null) {
            MappingTrackSelector.MappedTrackInfo mi = selector.getCurrentMappedTrackInfo();
            if (mi != null) {
                int rendererCount = mi.getRendererCount();

                // Only the first renderer whose type matches and that has track groups is used, so
                // renderer order decides between several matches.
                for (int rendererIndex = 0; rendererIndex < rendererCount; ++rendererIndex) {
                    TrackGroupArray trackGroups = mi.getTrackGroups(rendererIndex);
                    if (trackGroups.length != 0 && player != null && player.getRendererType(rendererIndex) == type) {
                        group = new ExoPlayerFactory.TrackGroupRef(rendererIndex, trackGroups);
                        break;
                    }
                }
            }
        }

        ExoPlayerFactory.TrackGroupRef trackGroup = group;
        if (trackGroup != null) {
            int groupCount = trackGroup.groups.length;
            for (int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
                TrackGroup trackGroup2 = trackGroup.groups.get(groupIndex);
                int trackCount = trackGroup2.length;
                if (trackCount != 0) {
                    for (int j = 0; j < trackCount; ++j) {
                        // Every group and track is scanned even after a match; ids stay distinct
                        // only while each group holds fewer than 100 tracks.
                        if (groupIndex * 100 + j == index) {
                            DefaultTrackSelector trackSelector = this.trackSelector;
                            if (trackSelector != null) {
                                // Built from the current parameters, so edits below leave that
                                // object unchanged. Overrides are keyed by renderer index.
                                DefaultTrackSelector.Parameters.Builder parameters = trackSelector.getParameters().buildUpon();
                                // Dropping the overrides of this renderer before adding the new one
                                // leaves it as the only entry for that renderer.
                                parameters.clearSelectionOverrides(trackGroup.rendererIndex);
                                DefaultTrackSelector.SelectionOverride override = new DefaultTrackSelector.SelectionOverride(groupIndex, j);
                                // Setting the parameters makes the selector choose tracks again.
                                // The override is tied to this exact group array, so it holds only
                                // while the renderer keeps these groups.
                                trackSelector.setParameters(parameters.setSelectionOverride(trackGroup.rendererIndex, trackGroup.groups, override));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setPaused(boolean pause) {
        // The base class records the pause first; the player then stops or resumes advancing while
        // keeping its buffer.
        super.setPaused(pause);
        SimpleExoPlayer player = this.player;
        if (player != null)
            player.setPlayWhenReady(!pause);
    }

    @Override
    public double getSpeed() {
        // 1.0, normal speed, is returned when there is no player.
        SimpleExoPlayer player = this.player;
        if (player != null) {
            PlaybackParameters speed = player.getPlaybackParameters();
            if (speed != null)
                return speed.speed;
        }

        return 1.0D;
    }

    @Override
    public void setPlaybackSpeed(double speed) {
        SimpleExoPlayer player = this.player;
        if (player != null) {
            // Only the speed changes, and pitch stays 1.0. The double is narrowed to float, so 1.5
            // plays at one and a half times.
            PlaybackParameters param = new PlaybackParameters((float) speed, 1.0F);
            player.setPlaybackParameters(param);
        }
    }

    @Override
    public void stopPlayback() {
        // Stops without releasing, so loadStream can reuse the same player afterwards.
        SimpleExoPlayer player = this.player;
        if (player != null)
            player.stop();
    }

    @Override
    public void toggleMute() {
        SimpleExoPlayer player = this.player;
        if (player != null) {
            // Unmuting restores full volume 1.0, not the stored percent. For example, 0.75 mutes
            // to 0 and then unmutes to 1.0.
            if (player.getVolume() <= 0.0F) {
                player.setVolume(1.0F);
            } else {
                player.setVolume(0.0F);
            }
        }
    }

    @Override
    public void seekTo(long pos) {
        // Without URL seeking, pos is a millisecond position inside the current media item.
        if (!usesUrlSeek()) {
            SimpleExoPlayer player = this.player;
            if (player != null)
                player.seekTo(player.getCurrentMediaItemIndex(), pos);
        } else {
            // The seeking flag is raised before the background work and cleared there at once when
            // buildUrl gives null. Otherwise a SeekAndPlayTask for the state's current engine and
            // the new URL is posted to the main handler.
            playerState.seeking = true;
            // Seeking is done by building a new stream URL for the position in the background
            AppServices.INSTANCE.runAsync(10, new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke() {
                    String url = ExoPlayerEngine.this.playerState.buildUrl(pos);
                    if (url == null) {
                        ExoPlayerEngine.this.playerState.seeking = false;
                    } else {
                        SeekAndPlayTask task = new SeekAndPlayTask(null, null, new SeekRequest(playerState.engine, pos), url);
                        ErrorReporter.mainHandler.getValue().post(task);
                    }
                    return kotlin.Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public List<BasePlayer.TrackInfo> getTracks(int type) {
        // The factory filters tracks by type using the current player and selector, and both are
        // null after release.
        return ExoPlayerFactory.INSTANCE.listTracks(this.player, this.trackSelector, type);
    }

    @Override
    public BasePlayer.Status getState() {
        // Playback states 3, 2 and 4 map to Ready, Buffering and Ended. No player, or any other
        // state, gives Idle.
        Integer playbackState = null;

        SimpleExoPlayer player = this.player;
        BasePlayer.Status status = BasePlayer.Status.Idle;
        if (player != null)
            playbackState = player.getPlaybackState();

        if (playbackState != null && playbackState == 3)
            status = BasePlayer.Status.Ready;
        else if (playbackState != null && playbackState == 2)
            status = BasePlayer.Status.Buffering;
        else if (playbackState != null && playbackState == 4)
            status = BasePlayer.Status.Ended;

        return status;
    }

    @Override
    public void applyRenderOptions() {
        // The new builder starts from the default parameters of the activity, not the current
        // ones, so any override set by setSelectedTrack is dropped. Only adaptation across mixed
        // audio channel counts is switched on.
        DefaultTrackSelector trackSelector = this.trackSelector;
        if (trackSelector != null) {
            DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder(playerState.activity);
            builder.setAllowAudioMixedChannelCountAdaptiveness(true);
            trackSelector.setParameters(builder.build());
        }
    }

    @Override
    public void stopInternal() {
    }

    @Override
    public double getAspectRatio() {
        // Only a pixel ratio above 1.0 is returned as is. For example, 1.333 gives 1.333, while
        // 1.0, a smaller ratio or a missing video format falls back to
        // MediaSources.defaultPixelRatio.
        SimpleExoPlayer player = this.player;
        Format format;
        if (player != null) {
            format = player.getVideoFormat();
        } else {
            format = null;
        }

        if (format != null) {
            float ratio = format.pixelWidthHeightRatio;
            if (ratio > 1.0F)
                return ratio;
        }
        return MediaSources.defaultPixelRatio;
    }

    /** The frame rate of the chosen video track, as the stream names it; 0 while none is known. */
    @Override
    public double getFrameRate() {
        Format format = player == null ? null : ExoPlayerFactory.chosenFormat(player.getCurrentTracks(), 2);
        // An unset or non-positive frame rate gives 0.
        return format != null && format.frameRate > 0 ? format.frameRate : 0.0D;
    }

    /**
     * Turns player events into engine calls and screen messages. It keeps the player it was
     * registered on rather than reading the engine's field.
     */
    private final class ExoListener implements ExoPlayerFactory.PlayerListener {
        private final SimpleExoPlayer player;

        ExoListener(SimpleExoPlayer player) {
            this.player = player;
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Ready (3) tells the base class the stream is ready, ended (4) shows an "ended"
            // message, and every other state is ignored.
            switch (playbackState) {
                case 3:
                    BasePlayer.notifyReady(ExoPlayerEngine.this, false, 1, null);
                    break;
                case 4:
                    ExoPlayerEngine.this.playerState.activity.showMessage("ended", true);
                    break;
            }
        }

        @Override
        public void onError(Exception exception, Throwable exceptionMessage) {
            // The checks run in a fixed order, and the first match shows its message and returns:
            // behind live window, connect failure, HTTP codes, a playlist returned in place of a
            // stream, decoder failures, and finally a generic message.
            Throwable current = exception;
            boolean isBehindLiveWindow;

            while (true) {
                if (current == null) {
                    isBehindLiveWindow = false;
                    break;
                }

                // A BehindLiveWindowException anywhere in the cause chain takes precedence over
                // every other check below.
                if (current instanceof BehindLiveWindowException) {
                    isBehindLiveWindow = true;
                    break;
                }

                current = current.getCause();
            }

            if (isBehindLiveWindow) {
                ExoPlayerEngine.this.playerState.activity.showMessage("behind live window", true);
                return;
            }

            // Only the first parameter is tested for an HTTP response error; any other error
            // leaves the code at 0.
            boolean isHttpError = exception instanceof HttpDataSource.InvalidResponseCodeException;
            HttpDataSource.InvalidResponseCodeException httpError = (HttpDataSource.InvalidResponseCodeException) (!isHttpError ? null : exception);
            int responseCode;
            if (httpError != null) {
                responseCode = httpError.responseCode;
            } else {
                responseCode = 0;
            }

            // The ConnectException test uses the second parameter, not the first.
            if (exceptionMessage instanceof ConnectException) {
                String text = MainApplication.getApp()
                        .getString(studio.daldefen.ottnavigatos.R.string.error_stream_not_reachable_no_connect);
                PlayerActivity.showError(ExoPlayerEngine.this.playerState.activity, text, false, 2);
                return;
            }

            // These codes get the no-resource text with the code in front, for example "404 "
            // followed by that text.
            if (isHttpError && (responseCode == 404 || responseCode == 405 || responseCode == 410
                    || responseCode == 500 || responseCode == 502 || responseCode == 503)) {
                String code = String.valueOf(responseCode);
                String text = MainApplication.getApp()
                        .getString(studio.daldefen.ottnavigatos.R.string.error_stream_not_reachable_no_resource);
                PlayerActivity.showError(ExoPlayerEngine.this.playerState.activity, code + " " + text, false, 2);
                return;
            }

            // Any other code of 400 or more, such as 403 or 401, gets the forbidden text; codes
            // below 400 fall through to the later checks.
            if (isHttpError && responseCode >= 400) {
                String code = String.valueOf(responseCode);
                String text = MainApplication.getApp()
                        .getString(studio.daldefen.ottnavigatos.R.string.error_stream_not_reachable_forbidden);
                PlayerActivity.showError(ExoPlayerEngine.this.playerState.activity, code + " " + text, false, 2);
                return;
            }

            if (exception instanceof UnrecognizedInputFormatException) {
                String message = exception.getMessage();
                // A playlist was returned instead of a stream: resolve the stream URL again in the background
                if (message != null && kotlin.text.StringsKt.contains(message, "EXTM3U", false)) {
                    player.stop();
                    AppServices.INSTANCE.runAsync(10, new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                        @Override
                        public kotlin.Unit invoke() {
                            String urlFromAt = PlayerState.buildUrl(ExoPlayerEngine.this.playerState, 0L, 1);
                            if (urlFromAt != null) {
                                PlaylistUrlTask task = new PlaylistUrlTask(null, null, ExoPlayerEngine.this, urlFromAt);
                                ErrorReporter.mainHandler.getValue().post(task);
                            }
                            return kotlin.Unit.INSTANCE;
                        }
                    });
                    return;
                }
            }

            // The message depends on which decoder fields are set. No codec info with a
            // DecoderQueryException cause, a missing secure decoder, a missing decoder and a
            // failed init each get their own text.
            if (exceptionMessage instanceof MediaCodecRenderer.DecoderInitializationException) {
                MediaCodecRenderer.DecoderInitializationException decoderException = (MediaCodecRenderer.DecoderInitializationException) exceptionMessage;
                String errorMessage;
                if (decoderException.codecInfo == null && exceptionMessage.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                    errorMessage = "no device decoders";
                } else {
                    MediaCodecInfo codecInfo = decoderException.codecInfo;
                    boolean secureDecoderRequired = decoderException.secureDecoderRequired;
                    if (codecInfo == null && secureDecoderRequired) {
                        errorMessage = new StringBuilder("no secure decoder for ").append(decoderException.mimeType).toString();
                    } else if (codecInfo == null) {
                        errorMessage = new StringBuilder("no decoder for ").append(decoderException.mimeType).toString();
                    } else {
                        StringBuilder builder = new StringBuilder("decoder failed init ");
                        MediaCodecInfo failedCodec = decoderException.codecInfo;
                        errorMessage = builder.append(failedCodec != null ? failedCodec.name : null).toString();
                    }
                }

                PlayerActivity.showError(ExoPlayerEngine.this.playerState.activity, errorMessage, false, 2);
                return;
            }

            // Any unmatched error is logged and shown with the second parameter's message, or with
            // the first parameter's message when the second is null.
            Logger.logError(exception);
            PlayerActivity.showError(ExoPlayerEngine.this.playerState.activity,
                    exceptionMessage == null ? exception.getMessage() : exceptionMessage.getMessage(), false, 2);
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            // Groups are read from the player, not from the tracks argument, and compared by
            // identity with the last array, so each new array raises the toasts at most once.
            TrackGroupArray trackGroups = player.getCurrentTrackGroups();
            ExoPlayerEngine engine = ExoPlayerEngine.this;
            MappingTrackSelector selector = engine.trackSelector;
            if (selector != null && trackGroups != engine.lastTrackGroups) {
                MappingTrackSelector.MappedTrackInfo mi = selector.getCurrentMappedTrackInfo();
                if (mi != null) {
                    if (mi.getTypeSupport(2) == 1) {
                        ProviderMenus.INSTANCE.showToast(engine.playerState.activity,
                                MainApplication.getApp().getString(studio.daldefen.ottnavigatos.R.string.video_unsupported)
                                        + ". "
                                        + MainApplication.getApp().getString(studio.daldefen.ottnavigatos.R.string.try_other_codecs));
                    }

                    // The two checks are independent, so a stream whose video and audio are both
                    // unsupported shows two toasts.
                    if (mi.getTypeSupport(1) == 1) {
                        ProviderMenus.INSTANCE.showToast(engine.playerState.activity,
                                MainApplication.getApp().getString(studio.daldefen.ottnavigatos.R.string.audio_unsupported)
                                        + ". "
                                        + MainApplication.getApp().getString(studio.daldefen.ottnavigatos.R.string.try_other_codecs));
                    }
                }

                // The array is remembered even when no mapped info exists yet, so that array is
                // not checked a second time.
                engine.lastTrackGroups = trackGroups;
            }
        }
    }

}
