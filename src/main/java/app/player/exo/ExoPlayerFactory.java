package app.player.exo;

import android.content.Context;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.ArrayList;
import java.util.List;

import app.iptv.core.model.Channel;
import app.player.BasePlayer;
import app.settings.SettingKey;

/** Builds the ExoPlayer instances of the player engine and lists their tracks. */
public final class ExoPlayerFactory {
    public static final ExoPlayerFactory INSTANCE = new ExoPlayerFactory();

    private ExoPlayerFactory() {
    }

    /** A new player and its track selector. */
    public static final class PlayerBundle {
        public final SimpleExoPlayer player;
        public final DefaultTrackSelector trackSelector;

        public PlayerBundle(SimpleExoPlayer player, DefaultTrackSelector trackSelector) {
            this.player = player;
            this.trackSelector = trackSelector;
        }
    }

    /** The track groups of one renderer. */
    public static final class TrackGroupRef {
        public final int rendererIndex;
        public final TrackGroupArray groups;

        public TrackGroupRef(int rendererIndex, TrackGroupArray groups) {
            this.rendererIndex = rendererIndex;
            this.groups = groups;
        }
    }

    /**
     * The engine's player events. A playback error arrives as onError(exception, cause): for a
     * source error the loading exception (an HTTP code, an unrecognised format) and its cause (a
     * refused connection), for any other the playback exception and its cause (a decoder failure).
     */
    public interface PlayerListener extends Player.Listener {
        void onError(Exception exception, Throwable cause);

        @Override
        default void onPlayerError(PlaybackException error) {
            Exception exception = error;
            if (error instanceof ExoPlaybackException
                    && ((ExoPlaybackException) error).type == ExoPlaybackException.TYPE_SOURCE) {
                exception = ((ExoPlaybackException) error).getSourceException();
            }
            onError(exception, exception.getCause());
        }
    }

    /**
     * A player with its own track selector; a failing decoder falls back to the next one. The
     * BufferSize setting is how many seconds of the stream it buffers ahead (0 ExoPlayer's own).
     */
    public PlayerBundle create(Context context, Channel settings) {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        DefaultRenderersFactory renderers = new DefaultRenderersFactory(context).setEnableDecoderFallback(true);
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context, renderers).setTrackSelector(trackSelector);
        int bufferMs = SettingKey.BufferSize.intValue() * 1000;
        if (bufferMs > 0) {
            builder.setLoadControl(new DefaultLoadControl.Builder().setBufferDurationsMs(bufferMs, bufferMs,
                    DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS, DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS).build());
        }
        return new PlayerBundle(builder.build(), trackSelector);
    }

    /**
     * The tracks of the first renderer of the given type that has any, with ids group * 100 + track
     * as setSelectedTrack takes them, labelled from their format and marked when playing.
     */
    public List<BasePlayer.TrackInfo> listTracks(SimpleExoPlayer player, DefaultTrackSelector selector, int type) {
        List<BasePlayer.TrackInfo> tracks = new ArrayList<>();
        if (player == null || selector == null) {
            return tracks;
        }
        MappingTrackSelector.MappedTrackInfo info = selector.getCurrentMappedTrackInfo();
        if (info == null) {
            return tracks;
        }
        for (int renderer = 0; renderer < info.getRendererCount(); renderer++) {
            TrackGroupArray groups = info.getTrackGroups(renderer);
            if (groups.length == 0 || player.getRendererType(renderer) != type) {
                continue;
            }
            Format playing = type == 2 ? player.getVideoFormat() : type == 1 ? player.getAudioFormat() : chosenFormat(player.getCurrentTracks(), type);
            for (int g = 0; g < groups.length; g++) {
                TrackGroup group = groups.get(g);
                for (int t = 0; t < group.length; t++) {
                    Format format = group.getFormat(t);
                    tracks.add(new BasePlayer.TrackInfo(g * 100 + t, label(format), format.equals(playing)));
                }
            }
            break;
        }
        return tracks;
    }

    /** The chosen track's format for a type whose playing format the player does not report (subtitles). */
    static Format chosenFormat(Tracks tracks, int type) {
        for (Tracks.Group group : tracks.getGroups()) {
            for (int t = 0; t < group.length; t++) {
                if (group.getType() == type && group.isTrackSelected(t)) return group.getTrackFormat(t);
            }
        }
        return null;
    }

    /** "label (language)", then the picture size or channel count and the bit rate in kbit/s. */
    private static String label(Format format) {
        StringBuilder text = new StringBuilder();
        if (format.label != null) {
            text.append(format.label);
        }
        if (format.language != null && !"und".equals(format.language)) {
            text.append(text.length() == 0 ? format.language : " (" + format.language + ")");
        }
        if (format.width > 0 && format.height > 0) {
            text.append(text.length() == 0 ? "" : ", ").append(format.width).append('x').append(format.height);
        } else if (format.channelCount > 0) {
            text.append(text.length() == 0 ? "" : ", ").append(format.channelCount).append("ch");
        }
        if (format.bitrate > 0) {
            text.append(text.length() == 0 ? "" : ", ").append(format.bitrate / 1000).append(" kbit/s");
        }
        return text.length() == 0 ? String.valueOf(format.id) : text.toString();
    }
}
