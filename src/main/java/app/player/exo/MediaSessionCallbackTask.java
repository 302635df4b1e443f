/*
 * Builds the media session's metadata from the engine's player state each time the session
 * connector asks for it, so a change of show appears on the next request. Without a broadcast, the
 * channel name is also the title.
 */
package app.player.exo;

import android.support.v4.media.MediaMetadataCompat;

import com.google.android.exoplayer2.Player;

import app.tv.core.model.BroadcastItem;

/** The media session's metadata: the channel as artist, the running show as title. */
public final class MediaSessionCallbackTask implements com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector.MediaMetadataProvider {
    public final ExoPlayerEngine engine;

    public MediaSessionCallbackTask(ExoPlayerEngine engine) {
        this.engine = engine;
    }

    @Override
    public MediaMetadataCompat getMetadata(Player player) {
        BroadcastItem broadcast = engine.playerState.broadcast;
        String channel = engine.playerState.channel.name;
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, channel)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, broadcast != null ? broadcast.title : channel);
        long duration = player.getDuration();
        // ExoPlayer reports an unknown length, as for a live stream, as a negative value, so then
        // no duration is set.
        if (duration > 0) {
            builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        }
        return builder.build();
    }
}
