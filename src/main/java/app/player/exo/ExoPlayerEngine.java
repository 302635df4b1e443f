package app.player.exo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k1.d.b.b.c0;
import k1.d.b.b.c1;
import k1.d.b.b.c2.l;
import k1.d.b.b.c2.o0;
import k1.d.b.b.c2.p0;
import k1.d.b.b.c2.q0;
import k1.d.b.b.g0;
import k1.d.b.b.n1_2;
import k1.d.b.b.z1.p;
import k1.d.b.b.z1.r;

import studio.daldefen.ottnavigatos.PlayerActivity;

/**
 * Player engine built on the player and track selector from ExoPlayerFactory. Every method checks
 * player for null, so calls before initialize or after release do nothing or return a neutral
 * value.
 */
public final class ExoPlayerEngine extends BasePlayer {
    public n1_2 player;
    public k1.d.b.b.e2.f trackSelector;
    public p0 lastTrackGroups;
    public final SubtitleView subtitleView;
    public boolean hlsEnabled;
    public MediaSessionCompat mediaSession;
    public k1.d.b.b.x1.c.a mediaSessionConnector;
    public k1.d.b.b.f2.f notificationManager;

    /**
     * The surface is resolved before super runs. The engine then hides the VideoView and shows the
     * subtitle view instead.
     */
    public ExoPlayerEngine(PlayerState state) {
        super(state, state.viewHolder.getValue().container, surfaceFor(state.viewHolder.getValue()));
        PlayerState.ViewHolder holder = state.viewHolder.getValue();
        holder.prepareViews();
        VideoView videoView = holder.videoView;
        if (videoView != null) {
            videoView.setVisibility(8);
        }
        // Clears any cues left over from an earlier engine that used the same view holder.
        holder.subtitleView.setCues(null);
        holder.subtitleView.setVisibility(0);
        holder.overlayView.setVisibility(8);
        this.subtitleView = state.viewHolder.getValue().subtitleView;
    }

    // Reuses the surface kept by the view holder, otherwise adds a new full-size centered one.
    private static SurfaceView surfaceFor(PlayerState.ViewHolder holder) {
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
        // The weak reference lets a later engine reuse this surface without the holder keeping the
        // view alive.
        holder.surfaceRef = new WeakReference<>(view);
        return view;
    }

    /**
     * Reuse needs the provider's current hls flag to equal the one captured in initialize; a null
     * flag counts as false. Reuse also needs no "at" setting.
     */
    @Override
    public boolean canReuse(PlayerState state) {
        if (Boolean.TRUE.equals(AppServices.providerConfigs.forSettings(state.settings).hls) != this.hlsEnabled) {
            return false;
        }
        return state.settings.get("at") == null;
    }

    /**
     * Runs once per player: it returns early while a player exists, and release clears the field
     * so it can run again.
     */
    @Override
    public void initialize() {
        if (player != null) {
            return;
        }
        // Recorded here so canReuse can tell whether the provider config changed since this player
        // was built.
        hlsEnabled = Boolean.TRUE.equals(AppServices.providerConfigs.forSettings(playerState.settings).hls);
        PlayerState state = playerState;
        ExoPlayerFactory.PlayerBundle bundle = ExoPlayerFactory.INSTANCE.create(state.activity, state.settings);
        n1_2 player = bundle.player;
        this.player = player;
        trackSelector = bundle.trackSelector;
        player.B(new ExoListener(player));
        player.D(new VideoEventListener(this));

        // Subtitle setting: stored value, falling back to the default when missing or not a number
        SettingKey subtitleKey = SettingKey.Subtitle;
        String value = subtitleKey.getValue();
        if (value == null) {
            value = subtitleKey.getDefaultValue();
        }
        long subtitleSetting;
        parse: {
            if (value != null) {
                try {
                    subtitleSetting = Long.parseLong(value);
                    break parse;
                } catch (NumberFormatException e) {
                }
            }
            // The default is parsed without a catch, so it must be numeric. Example: stored "x"
            // with default "-1" gives -1.
            String defaultValue = subtitleKey.getDefaultValue();
            subtitleSetting = defaultValue == null ? 0L : Long.parseLong(defaultValue);
        }

        // The value is cast to int before the sign test. A negative value means the subtitle view
        // is never passed to the player.
        if ((int) subtitleSetting >= 0) {
            player.C(subtitleView);
        }

        player.P(surfaceView);
        // A media session is built only on API 21 or later and when the setting is on. Otherwise
        // mediaSession, mediaSessionConnector and notificationManager stay null.
        if (Build.VERSION.SDK_INT >= 21 && SettingKey.MediaSession.isEnabled()) {
            // MediaSession
            PlayerActivity activity = playerState.activity;
            String appTag = MainApplication.app.getAppTag();
            MediaSessionCompat mediaSession = new MediaSessionCompat(activity, appTag, null, null);
            k1.d.b.b.x1.c.a mediaSessionConnector = new k1.d.b.b.x1.c.a(mediaSession);
            // Each field is compared before it is assigned, so the call after it runs only when a
            // value actually changes. The blocks below follow the same pattern.
            if (mediaSessionConnector.k != 5L) {
                mediaSessionConnector.k = 5L;
                mediaSessionConnector.c();
            }
            MediaSessionCallbackTask callback = new MediaSessionCallbackTask(this);
            if (mediaSessionConnector.i_3 != callback) {
                mediaSessionConnector.i_3 = callback;
                mediaSessionConnector.b();
            }

            this.mediaSession = mediaSession;
            this.mediaSessionConnector = mediaSessionConnector;

            // MediaSessionNotif
            if (SettingKey.MediaSessionNotif.isEnabled()) {
                Context context = playerState.activity;
                String channelId = MainApplication.app.getAppTag();
                NotificationDescriptionAdapter descriptionAdapter = new NotificationDescriptionAdapter(this);
                NotificationEventListener notificationListener = new NotificationEventListener();
                // The notification channel is created before the manager that is given its id. The
                // app tag serves as both the session tag and the channel id.
                if (k1.d.b.b.h2.b0.a_4 >= 26) {
                    NotificationManager systemService = (NotificationManager) context.getSystemService("notification");
                    String channelName = context.getString(studio.daldefen.ottnavigatos.R.string.menu_live);
                    systemService.createNotificationChannel(new NotificationChannel(channelId, channelName, 2));
                }
                k1.d.b.b.f2.f notificationManager = new k1.d.b.b.f2.f(context, channelId, 1337, descriptionAdapter,
                        notificationListener);
                g0 controlDispatcher = new g0(0L, 0L);
                if (notificationManager.r != controlDispatcher) {
                    notificationManager.r = controlDispatcher;
                    notificationManager.b();
                }
                if (notificationManager.E != studio.daldefen.ottnavigatos.R.drawable.tv_logo) {
                    notificationManager.E = studio.daldefen.ottnavigatos.R.drawable.tv_logo;
                    notificationManager.b();
                }
                if (notificationManager.x) {
                    notificationManager.x = false;
                    notificationManager.b();
                }
                if (notificationManager.w) {
                    notificationManager.w = false;
                    notificationManager.b();
                }
                if (notificationManager.z) {
                    notificationManager.z = false;
                    notificationManager.b();
                }
                if (notificationManager.y) {
                    notificationManager.y = false;
                    notificationManager.b();
                }
                if (notificationManager.B) {
                    notificationManager.B = false;
                    notificationManager.b();
                }
                MediaSessionCompat.Token token = mediaSession.c();
                if (!k1.d.b.b.h2.b0.a(notificationManager.v, token)) {
                    notificationManager.v = token;
                    notificationManager.b();
                }
                notificationManager.d(player);
                // Stored only after every option and the player have been applied, so release
                // never sees a half-configured instance.
                this.notificationManager = notificationManager;
            }
        }
    }

    /**
     * Does nothing when no player exists. Session and notification objects are checked one by one,
     * because their settings may have skipped creating them.
     */
    @Override
    public void release() {
        if (player != null) {
            k1.d.b.b.f2.f notificationManager = this.notificationManager;
            if (notificationManager != null)
                notificationManager.d(null);

            MediaSessionCompat mediaSession = this.mediaSession;
            if (mediaSession != null)
                mediaSession.e(false);

            k1.d.b.b.x1.c.a mediaSessionConnector = this.mediaSessionConnector;
            if (mediaSessionConnector != null)
                mediaSessionConnector.d(null);

            mediaSession = this.mediaSession;
            if (mediaSession != null)
                mediaSession.a_4.release();

            this.trackSelector = null;
            n1_2 player = this.player;
            if (player != null)
                player.f(false);

            player = this.player;
            if (player != null)
                player.L();

            // Cleared last; from here isPrepared returns false and initialize may build a new
            // player.
            this.player = null;
        }
    }

    /**
     * Returns 0 when there is no player or either value equals Long.MIN_VALUE + 1, and 100 when
     * duration is 0. Otherwise it returns buffered * 100 / duration, bounded to 0..100. Example:
     * 30000 of 120000 gives 25.
     */
    @Override
    public int getBufferedPercent() {
        int perc = 0;
        n1_2 player = this.player;
        if (player != null) {
            long bufferedPosition = player.r();
            long duration = player.getDuration();
            // The multiplication by 100 is done in long before the int cast.
            if (bufferedPosition != -9223372036854775807L && duration != -9223372036854775807L)
                perc = duration == 0L ? 100 : k1.d.b.b.h2.b0.i((int) (bufferedPosition * 100L / duration), 0, 100);
        }

        return perc;
    }

    @Override
    public long getPosition() {
        n1_2 player = this.player;
        return player != null ? player.getCurrentPosition() : 0L;
    }

    @Override
    public boolean isActive() {
        n1_2 player = this.player;
        return player != null && !player.d();
    }

    @Override
    public boolean isPrepared() {
        return player != null;
    }

    /**
     * The volume is stored as a percent under key "121", default 100. Example: 75 gives 0.75.
     */
    @Override
    public void resetVolume() {
        n1_2 player = this.player;
        if (player != null)
            player.S(AppServices.eventTracker.getInt("121", 100) / 100.0F);
    }

    /**
     * Hiding while playing returns before super, so playback and the session stay as they are. Any
     * other call updates the base state and hands the player to the connector and session.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (!visible) {
            c0 exoPlayer = this.player;
            if (exoPlayer != null && exoPlayer.isPlaying()) {
                return;
            }
        }

        super.onVisibilityChanged(visible);
        n1_2 player = this.player;
        if (player != null)
            player.o(true);

        k1.d.b.b.x1.c.a connector = mediaSessionConnector;
        if (connector != null)
            connector.d(this.player);

        MediaSessionCompat session = mediaSession;
        if (session != null)
            session.e(true);
    }

    /**
     * Each step reads the player field again and skips when it is null. The method returns true in
     * every case.
     */
    @Override
    public boolean loadStream(String streamUrl) {
        PlayerState state = playerState;
        k1.d.b.b.c2.c0 mediaSource = MediaSources.buildSource(MediaSources.INSTANCE, state.activity, streamUrl, 0,
                state.settings, null, null, null, 112);
        n1_2 player = this.player;
        if (player != null)
            player.f(false);

        player = this.player;
        if (player != null)
            player.O(mediaSource);

        player = this.player;
        if (player != null)
            player.s();

        // Only with ManualVolume enabled is the stored percent applied to a new stream; otherwise
        // the player keeps its volume.
        if (SettingKey.ManualVolume.isEnabled()) {
            player = this.player;
            if (player != null)
                player.S(AppServices.eventTracker.getInt("121", 100) / 100.0F);
        }

        player = this.player;
        if (player != null)
            player.o(true);

        return true;
    }

    // Track ids are built as group index * 100 + track index.
    @Override
    public void setSelectedTrack(int type, int index) {
        // Example id: 203 selects group 2, track 3. With 100 or more tracks in a group, ids
        // collide: group 0 track 100 and group 1 track 0 both give 100, and the later match is
        // applied last.
        n1_2 player = this.player;
        k1.d.b.b.e2.h selector = trackSelector;
        ExoPlayerFactory.TrackGroupRef group = null;
        if (selector != null) {
            k1.d.b.b.e2.h.a mi = selector.c;
            if (mi != null) {
                int rendererCount = mi.a;

                // Only the first renderer whose type matches and whose d is nonzero is used, so
                // renderer order decides between several matches.
                for (int rendererIndex = 0; rendererIndex < rendererCount; ++rendererIndex) {
                    p0 trackGroups = mi.c[rendererIndex];
                    if (trackGroups.d != 0 && player != null && player.H(rendererIndex) == type) {
                        group = new ExoPlayerFactory.TrackGroupRef(rendererIndex, trackGroups);
                        break;
                    }
                }
            }
        }

        ExoPlayerFactory.TrackGroupRef trackGroup = group;
        if (trackGroup != null) {
            int groupCount = trackGroup.groups.d;
            for (int groupIndex = 0; groupIndex < groupCount; ++groupIndex) {
                o0 trackGroup2 = trackGroup.groups.e[groupIndex];
                int trackCount = trackGroup2.d;
                if (trackCount != 0) {
                    for (int j = 0; j < trackCount; ++j) {
                        if (groupIndex * 100 + j == index) {
                            k1.d.b.b.e2.f trackSelector = this.trackSelector;
                            if (trackSelector != null) {
                                k1.d.b.b.e2.f.d parameters = trackSelector.e.get();
                                String preferredAudioLanguage = parameters.d;
                                String preferredTextLanguage = parameters.e;
                                int preferredTextRoleFlags = parameters.f;
                                boolean selectUndeterminedTextLanguage = parameters.g;
                                int disabledTextTrackSelectionFlags = parameters.h;
                                int maxVideoWidth = parameters.j;
                                int maxVideoHeight = parameters.k;
                                int maxVideoFrameRate = parameters.l;
                                int maxVideoBitrate = parameters.m;
                                int minVideoWidth = parameters.n;
                                int minVideoHeight = parameters.o;
                                int minVideoFrameRate = parameters.p;
                                int minVideoBitrate = parameters.q;
                                boolean exceedVideoConstraints = parameters.r;
                                boolean allowVideoMixedMimeTypes = parameters.s;
                                boolean allowVideoNonSeamless = parameters.t;
                                int viewportWidth = parameters.u;
                                int viewportHeight = parameters.v;
                                boolean viewportOrientationMayChange = parameters.w;
                                int maxAudioChannelCount = parameters.x;
                                int maxAudioBitrate = parameters.y;
                                boolean exceedAudioConstraints = parameters.z;
                                boolean allowAudioMixedMimeTypes = parameters.A;
                                boolean allowAudioMixedSampleRates = parameters.B;
                                boolean allowAudioMixedChannelCounts = parameters.C;
                                boolean forceLowestBitrate = parameters.D;
                                boolean forceHighestSupportedBitrate = parameters.E;
                                boolean exceedRendererCapabilities = parameters.F;
                                int tunnelingAudioSessionId = parameters.G;
                                SparseArray overrides = parameters.H;
                                // Each per-key map is copied, so edits below leave the current
                                // parameters object unchanged.
                                SparseArray overridesCopy = new SparseArray<>();
                                for (int k = 0; k < overrides.size(); k++) {
                                    overridesCopy.put(overrides.keyAt(k), new HashMap<>((Map) overrides.valueAt(k)));
                                }
                                SparseBooleanArray rendererDisabledFlags = parameters.I.clone();
                                Map rendererOverrides = (Map) overridesCopy.get(type);
                                // Dropping the map for this type before re-adding it leaves the
                                // new override as the only entry for that type.
                                if (rendererOverrides != null && !rendererOverrides.isEmpty()) {
                                    overridesCopy.remove(type);
                                }
                                p0 groups = trackGroup.groups;
                                k1.d.b.b.e2.f.f_2 override = new k1.d.b.b.e2.f.f_2(groupIndex, j);
                                Map newOverrides = (Map) overridesCopy.get(type);
                                if (newOverrides == null) {
                                    newOverrides = new HashMap<>();
                                    overridesCopy.put(type, newOverrides);
                                }
                                if (!newOverrides.containsKey(groups)
                                        || !k1.d.b.b.h2.b0.a(newOverrides.get(groups), override)) {
                                    newOverrides.put(groups, override);
                                }
                                // The arguments are positional; the reads above must stay in the
                                // order this constructor expects.
                                trackSelector.h(new k1.d.b.b.e2.f.d(maxVideoWidth, maxVideoHeight, maxVideoFrameRate,
                                        maxVideoBitrate, minVideoWidth, minVideoHeight, minVideoFrameRate,
                                        minVideoBitrate, exceedVideoConstraints, allowVideoMixedMimeTypes,
                                        allowVideoNonSeamless, viewportWidth, viewportHeight,
                                        viewportOrientationMayChange, preferredAudioLanguage, maxAudioChannelCount,
                                        maxAudioBitrate, exceedAudioConstraints, allowAudioMixedMimeTypes,
                                        allowAudioMixedSampleRates, allowAudioMixedChannelCounts,
                                        preferredTextLanguage, preferredTextRoleFlags,
                                        selectUndeterminedTextLanguage, disabledTextTrackSelectionFlags,
                                        forceLowestBitrate, forceHighestSupportedBitrate, exceedRendererCapabilities,
                                        tunnelingAudioSessionId, overridesCopy, rendererDisabledFlags));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setPaused(boolean pause) {
        super.setPaused(pause);
        n1_2 player = this.player;
        if (player != null)
            player.o(!pause);
    }

    @Override
    public double getSpeed() {
        n1_2 player = this.player;
        if (player != null) {
            c1 speed = player.getPlaybackParameters();
            if (speed != null)
                return speed.a;
        }

        return 1.0D;
    }

    @Override
    public void setPlaybackSpeed(double speed) {
        n1_2 player = this.player;
        if (player != null) {
            c1 param = new c1((float) speed, 1.0F);
            player.U();
            player.c.O(param);
        }
    }

    @Override
    public void stopPlayback() {
        n1_2 player = this.player;
        if (player != null)
            player.f(false);
    }

    /**
     * Any volume at or below 0 counts as muted. Unmuting sets 1.0, not the stored percent.
     */
    @Override
    public void toggleMute() {
        n1_2 player = this.player;
        if (player != null) {
            if (player.C <= 0.0F) {
                player.S(1.0F);
            } else {
                player.S(0.0F);
            }
        }
    }

    @Override
    public void seekTo(long pos) {
        if (!usesUrlSeek()) {
            n1_2 player = this.player;
            if (player != null)
                player.c(player.m(), pos);
        } else {
            // The seeking flag is set before the background work. It is cleared here only when no
            // URL can be built; otherwise the posted task runs on the main thread.
            playerState.seeking = true;
            // Seeking is done by building a new stream URL for the position in the background
            AppServices.INSTANCE.runAsync(10, new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                @Override
                public kotlin.Unit invoke() {
                    String url = ExoPlayerEngine.this.playerState.buildUrl(pos);
                    if (url == null) {
                        ExoPlayerEngine.this.playerState.seeking = false;
                    } else {
                        SeekUrlTask task = new SeekUrlTask(null, null, this, url);
                        ErrorReporter.mainHandler.getValue().post(task);
                    }
                    return kotlin.Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public List<BasePlayer.TrackInfo> getTracks(int type) {
        return ExoPlayerFactory.INSTANCE.listTracks(this.player, this.trackSelector, type);
    }

    /**
     * States 2, 3 and 4 map to Buffering, Ready and Ended. Anything else, including having no
     * player, reports Idle.
     */
    @Override
    public BasePlayer.Status getState() {
        Integer playbackState = null;

        n1_2 player = this.player;
        BasePlayer.Status status = BasePlayer.Status.Idle;
        if (player != null)
            playbackState = player.g();

        if (playbackState != null && playbackState == 3)
            status = BasePlayer.Status.Ready;
        else if (playbackState != null && playbackState == 2)
            status = BasePlayer.Status.Buffering;
        else if (playbackState != null && playbackState == 4)
            status = BasePlayer.Status.Ended;

        return status;
    }

    /**
     * The parameters are rebuilt from a fresh builder, which discards any overrides set by
     * setSelectedTrack.
     */
    @Override
    public void applyRenderOptions() {
        k1.d.b.b.e2.f trackSelector = this.trackSelector;
        if (trackSelector != null) {
            k1.d.b.b.e2.f.e builder = new k1.d.b.b.e2.f.e(playerState.activity);
            builder.y = true;
            trackSelector.h(builder.b());
        }
    }

    @Override
    public void stopInternal() {
    }

    /**
     * Only ratios above 1.0 from the format are used. A ratio of 1.0 or less, or no format, falls
     * back to MediaSources.defaultPixelRatio.
     */
    @Override
    public double getAspectRatio() {
        n1_2 player = this.player;
        k1.d.b.b.p0 format;
        if (player != null) {
            format = player.r;
        } else {
            format = null;
        }

        if (format != null) {
            float ratio = format.v;
            if (ratio > 1.0F)
                return ratio;
        }
        return MediaSources.defaultPixelRatio;
    }

    private final class ExoListener implements ExoPlayerFactory.PlayerListener {
        private final n1_2 player;

        ExoListener(n1_2 player) {
            this.player = player;
        }

        /**
         * State 3 reports readiness and state 4 shows "ended". Other states are ignored.
         */
        @Override
        public void A(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case 3:
                    BasePlayer.notifyReady(ExoPlayerEngine.this, false, 1, null);
                    break;
                case 4:
                    ExoPlayerEngine.this.playerState.activity.showMessage("ended", true);
                    break;
            }
        }

        /**
         * The checks run in a fixed order, and the first match shows its message and returns. Only
         * unmatched errors reach the log.
         */
        @Override
        public void onError(Exception exception, Throwable exceptionMessage) {
            Throwable current = exception;
            boolean isBehindLiveWindow;

            while (true) {
                if (current == null) {
                    isBehindLiveWindow = false;
                    break;
                }

                // An l anywhere in the cause chain takes precedence over every other check below.
                if (current instanceof l) {
                    isBehindLiveWindow = true;
                    break;
                }

                current = current.getCause();
            }

            if (isBehindLiveWindow) {
                ExoPlayerEngine.this.playerState.activity.showMessage("behind live window", true);
                return;
            }

            boolean isHttpError = exception instanceof k1.d.b.b.g2.x.e;
            k1.d.b.b.g2.x.e httpError = (k1.d.b.b.g2.x.e) (!isHttpError ? null : exception);
            int responseCode;
            if (httpError != null) {
                responseCode = httpError.d;
            } else {
                responseCode = 0;
            }

            // This is checked on the second argument, before any HTTP code test.
            if (exceptionMessage instanceof ConnectException) {
                String text = MainApplication.app
                        .getString(studio.daldefen.ottnavigatos.R.string.error_stream_not_reachable_no_connect);
                PlayerActivity.showError(ExoPlayerEngine.this.playerState.activity, text, false, 2);
                return;
            }

            // These codes must be tested before the generic 400-or-above branch, or they would get
            // the forbidden text. Example: 404 shows "404" plus the no-resource text, while 403
            // and 504 fall through to the branch below.
            if (isHttpError && (responseCode == 404 || responseCode == 405 || responseCode == 410
                    || responseCode == 500 || responseCode == 502 || responseCode == 503)) {
                String code = String.valueOf(responseCode);
                String text = MainApplication.app
                        .getString(studio.daldefen.ottnavigatos.R.string.error_stream_not_reachable_no_resource);
                PlayerActivity.showError(ExoPlayerEngine.this.playerState.activity, code + " " + text, false, 2);
                return;
            }

            if (isHttpError && responseCode >= 400) {
                String code = String.valueOf(responseCode);
                String text = MainApplication.app
                        .getString(studio.daldefen.ottnavigatos.R.string.error_stream_not_reachable_forbidden);
                PlayerActivity.showError(ExoPlayerEngine.this.playerState.activity, code + " " + text, false, 2);
                return;
            }

            if (exception instanceof q0) {
                String message = exception.getMessage();
                // A playlist was returned instead of a stream: resolve the stream URL again in the background
                if (message != null && kotlin.text.StringsKt.contains(message, "EXTM3U", false)) {
                    player.f(false);
                    AppServices.INSTANCE.runAsync(10, new kotlin.jvm.functions.Function0<kotlin.Unit>() {
                        @Override
                        public kotlin.Unit invoke() {
                            String urlFromAt = PlayerState.buildUrl(ExoPlayerEngine.this.playerState, 0L, 1);
                            // With a null URL nothing is posted and no error message is shown.
                            if (urlFromAt != null) {
                                PlaylistUrlTask task = new PlaylistUrlTask(null, null, this, urlFromAt);
                                ErrorReporter.mainHandler.getValue().post(task);
                            }
                            return kotlin.Unit.INSTANCE;
                        }
                    });
                    return;
                }
            }

            // The message depends on which decoder fields are set. A null f with an r.c_2 cause, a
            // missing secure decoder, a missing decoder and a failed init each get their own text.
            if (exceptionMessage instanceof p.a) {
                p.a decoderException = (p.a) exceptionMessage;
                String errorMessage;
                if (decoderException.f == null && exceptionMessage.getCause() instanceof r.c_2) {
                    errorMessage = "no device decoders";
                } else {
                    k1.d.b.b.z1.n codecInfo = decoderException.f;
                    boolean secureDecoderRequired = decoderException.e;
                    if (codecInfo == null && secureDecoderRequired) {
                        errorMessage = new StringBuilder("no secure decoder for ").append(decoderException.d).toString();
                    } else if (codecInfo == null) {
                        errorMessage = new StringBuilder("no decoder for ").append(decoderException.d).toString();
                    } else {
                        StringBuilder builder = new StringBuilder("decoder failed init ");
                        k1.d.b.b.z1.n failedCodec = decoderException.f;
                        errorMessage = builder.append(failedCodec != null ? failedCodec.a : null).toString();
                    }
                }

                PlayerActivity.showError(ExoPlayerEngine.this.playerState.activity, errorMessage, false, 2);
                return;
            }

            Logger.logError(exception);
            PlayerActivity.showError(ExoPlayerEngine.this.playerState.activity,
                    exceptionMessage == null ? exception.getMessage() : exceptionMessage.getMessage(), false, 2);
        }

        /**
         * The identity check against lastTrackGroups keeps the same track groups from repeating
         * the toasts. Video and audio each show their own toast.
         */
        @Override
        public void M(p0 trackGroups, k1.d.b.b.e2.k trackSelections) {
            ExoPlayerEngine engine = ExoPlayerEngine.this;
            k1.d.b.b.e2.h selector = engine.trackSelector;
            if (selector != null && trackGroups != engine.lastTrackGroups) {
                k1.d.b.b.e2.h.a mi = selector.c;
                if (mi != null) {
                    if (mi.b(2) == 1) {
                        ProviderMenus.INSTANCE.showToast(engine.playerState.activity,
                                MainApplication.app.getString(studio.daldefen.ottnavigatos.R.string.video_unsupported)
                                        + ". "
                                        + MainApplication.app.getString(studio.daldefen.ottnavigatos.R.string.try_other_codecs));
                    }

                    if (mi.b(1) == 1) {
                        ProviderMenus.INSTANCE.showToast(engine.playerState.activity,
                                MainApplication.app.getString(studio.daldefen.ottnavigatos.R.string.audio_unsupported)
                                        + ". "
                                        + MainApplication.app.getString(studio.daldefen.ottnavigatos.R.string.try_other_codecs));
                    }
                }

                engine.lastTrackGroups = trackGroups;
            }
        }
    }

}
