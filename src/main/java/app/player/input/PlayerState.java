package app.player.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.google.android.exoplayer2.ui.SubtitleView;

import java.lang.ref.WeakReference;

import app.channel.list.AppServices;
import app.channel.list.ChannelStore;
import app.common.ErrorReporter;
import app.data.ChannelRepository;
import app.iptv.core.model.Channel;
import app.iptv.core.provider.ProviderBase;
import app.player.exo.PlayerController;
import app.settings.PlayerAction;
import app.tv.core.model.BroadcastItem;
import app.tv.core.ui.PlaybackSource;
import app.tv.feed.model.ChannelInfo;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import studio.daldefen.ottnavigatos.PlayerActivity;
import studio.daldefen.ottnavigatos.R;
import studio.daldefen.ottnavigatos.ui.views.PlayerLayerOverlayView;
import tv.core.app.screen.NavPath;

/**
 * What the player screen plays and how: the channel, live (mode 0) or archive (mode 1) with its
 * show and offset, where playback was opened from, and the view holder the players draw into.
 * The launch intent carries the channel id under "channel" and, for an archive show, "mode",
 * "show_start" (the show's start, ms), "offset" (ms into the show) and "reason".
 */
public final class PlayerState {
    public final PlayerActivity activity;
    /** The display the overlay measures (ProviderMenus.getScreenSize). */
    public final android.view.Display screenSize;
    public Channel channel;
    /** 0 live, 1 archive. */
    public int mode;
    /** The archive show (mode 1). */
    public BroadcastItem show;
    public NavPath navPath;
    public int reason;
    /** Where the archive stream starts, ms into the show (a URL seek sets it anew). */
    public long seekPosition;
    /** A URL seek is under way. */
    public boolean seekPending;
    /** When the live stream was started, ms. */
    private long liveStart;
    /** The offset the archive stream was opened at, ms into the show (the key handler adds the player's position). */
    public long position;
    public double speed = 1.0;
    public boolean locked;
    public boolean seeking;
    public boolean hideSeekInfo;
    /** The stream settings the engines read: the channel itself, with its parameters (user agent, archive type "at" …). */
    public Channel settings;
    /** The programme on air (live) or the archive show, the one after it, and the one the overlay points at. */
    public BroadcastItem broadcast;
    public BroadcastItem nextBroadcast;
    public BroadcastItem overlayEvent;
    public int videoTracks;
    public int audioTracks;
    public int subtitleTracks;
    public PlayerLayerOverlayView.State bufferState;
    /** Start time of the viewing session (ms), set when a channel or mode change starts a new one. */
    public Long session;
    /** The channel and show shown in the second window, when one is open. */
    public Pair<Channel, BroadcastItem> pipPair;
    public PlaybackSource source;
    /** The player that plays now, as BasePlayer.create hands it over. */
    public final PlayerController engine = new PlayerController(this);
    public final Lazy<ViewHolder> viewHolder;

    public PlayerState(PlayerActivity activity, Channel channel) {
        this.activity = activity;
        this.screenSize = activity.getWindowManager().getDefaultDisplay();
        this.viewHolder = LazyKt.lazy(() -> new ViewHolder(activity));
        setChannel(channel);
    }

    private void setChannel(Channel channel) {
        this.channel = channel;
        this.settings = channel;
    }

    /** Where the archive stream starts, ms into the show. */
    public long getStartOffset() {
        return seekPosition;
    }

    /** The time the player's position counts from, ms: the show's start plus the offset, or the live stream's start. */
    public long getBasePosition() {
        return show != null ? show.getStartMs() + seekPosition : liveStart;
    }

    /** The main player's channel, which the second window swaps with. */
    public Channel getPlayingChannel() {
        return channel;
    }

    public PlaybackSource getSource() {
        return source;
    }

    /** The programme of the archive show, else the one on air now. */
    public ChannelInfo getChannelInfo() {
        refreshBroadcast();
        return broadcast != null ? broadcast.channelInfo : null;
    }

    public ChannelInfo currentProgramme() {
        return getChannelInfo();
    }

    /** Looks the current and next programme up again, so the hud follows the clock. */
    public void refreshBroadcast() {
        ChannelStore store = AppServices.channelStore;
        if (mode == 1 && show != null) {
            broadcast = show;
            ChannelInfo next = AppServices.epgStore.programAt(channel, show.getStartMs(), true);
            nextBroadcast = next != null ? new BroadcastItem(next) : null;
        } else {
            broadcast = ChannelStore.currentBroadcast(store, channel, false, 0L, 6);
            nextBroadcast = ChannelStore.currentBroadcast(store, channel, true, 0L, 4);
        }
    }

    /**
     * Takes what a new play request asks for. Returns true when it starts a new session: another
     * channel or another mode than before, or no session yet.
     */
    public boolean update(int kind, Channel channel, BroadcastItem show, NavPath navPath, int reason, long offset) {
        boolean restart = session == null || mode != kind || !channel.equals(this.channel);
        this.mode = kind;
        setChannel(channel);
        this.show = kind == 1 ? show : null;
        this.navPath = navPath;
        this.reason = reason;
        this.seekPosition = offset;
        this.position = offset;
        this.speed = 1.0;
        this.bufferState = null;
        this.liveStart = System.currentTimeMillis() + ErrorReporter.timeOffset;
        if (restart) {
            session = System.currentTimeMillis() + ErrorReporter.timeOffset;
        }
        refreshBroadcast();
        return restart;
    }

    /**
     * Reads mode, show, offset and reason from a launch intent; a channel given here (onCreate)
     * is the one already found for "channel", else the extra is looked up again. Returns true when
     * the intent asks for something other than what plays now.
     */
    public boolean applyIntent(Intent intent, Channel channel) {
        if (channel == null) {
            channel = AppServices.channelStore.findChannel(intent.getStringExtra("channel"), null);
            if (channel == null) {
                return false;
            }
        }
        int kind = intent.getIntExtra("mode", 0);
        BroadcastItem show = null;
        if (kind == 1) {
            ChannelInfo programme = AppServices.epgStore.programAt(channel, intent.getLongExtra("show_start", 0L), false);
            if (programme != null) {
                show = new BroadcastItem(programme);
            } else {
                kind = 0;
            }
        }
        long offset = intent.getLongExtra("offset", 0L);
        boolean changed = kind != mode || !channel.equals(this.channel) || show != null && !show.equals(this.show)
                || offset != 0L;
        this.mode = kind;
        setChannel(channel);
        this.show = show;
        this.seekPosition = offset;
        this.position = offset;
        this.reason = intent.getIntExtra("reason", 0);
        return changed;
    }

    /** The stream URL for a position (ms into the archive show; live ignores it), or null when none can be had. */
    public String buildUrl(long position) {
        ProviderBase provider = ChannelRepository.resolveProvider(channel);
        if (provider == null) {
            return null;
        }
        if (mode == 1 && show != null) {
            return provider.getArchiveUrl(channel, show, (int) (position / 1000L));
        }
        return provider.getStreamUrl(channel);
    }

    /** Java form of buildUrl: mask bit 1 takes position 0. */
    public static String buildUrl(PlayerState state, long position, int mask) {
        return state.buildUrl((mask & 1) != 0 ? 0L : position);
    }

    public boolean performAction(PlayerAction action) {
        return activity.keyboard.performAction(action);
    }

    /** The views of the player screen that the engines draw into. */
    public static final class ViewHolder {
        public final Context context;
        public final FrameLayout container;
        public WeakReference<SurfaceView> surfaceRef;
        public final VideoView videoView;
        public final SubtitleView subtitleView;
        public final View overlayView;

        ViewHolder(Activity activity) {
            this.context = activity;
            this.container = activity.findViewById(R.id.video_container);
            this.videoView = activity.findViewById(R.id.video_view);
            this.subtitleView = activity.findViewById(R.id.subtitle_view);
            this.overlayView = activity.findViewById(R.id.video_overlay);
        }

        /** Shows the container, which starts hidden until a player takes it. */
        public void prepareViews() {
            container.setVisibility(View.VISIBLE);
        }
    }

    /** Opening a channel in another app. */
    public static final class External {
        /** Hands the channel's stream to an outside player; the screen stays as it is. */
        public static final class Open implements Runnable {
            public final BroadcastItem show;
            public final Channel channel;
            public final int kind;
            public final PlayerActivity activity;

            public Open(BroadcastItem show, Channel channel, int kind, PlayerActivity activity) {
                this.show = show;
                this.channel = channel;
                this.kind = kind;
                this.activity = activity;
            }

            @Override
            public void run() {
                ProviderBase provider = ChannelRepository.resolveProvider(channel);
                String url = provider == null ? null
                        : kind == 1 && show != null ? provider.getArchiveUrl(channel, show, 0) : provider.getStreamUrl(channel);
                if (url == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.parse(url), "video/*");
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ErrorReporter.report(e, null);
                }
            }
        }
    }
}
