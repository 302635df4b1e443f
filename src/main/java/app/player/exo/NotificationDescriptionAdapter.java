/*
 * Gives PlayerNotificationManager the notification's title, text, tap intent and icon. Each value
 * is read from the engine's shared playerState at the moment the manager asks, so the notification
 * follows channel and programme changes without being rebuilt here.
 */
package app.player.exo;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import app.tv.core.model.BroadcastItem;

/** The playback notification's text: the channel as title, the running show below it. */
public final class NotificationDescriptionAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {
    public final ExoPlayerEngine engine;

    public NotificationDescriptionAdapter(ExoPlayerEngine engine) {
        this.engine = engine;
    }

    @Override
    public CharSequence getCurrentContentTitle(Player player) {
        return engine.playerState.channel.name;
    }

    /** A tap on the notification brings the player screen back. */
    @Override
    public PendingIntent createCurrentContentIntent(Player player) {
        // SINGLE_TOP with the activity's own class hands the tap to the running player screen
        // through onNewIntent instead of stacking a second copy.
        Intent intent = new Intent(engine.playerState.activity, engine.playerState.activity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(engine.playerState.activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public CharSequence getCurrentContentText(Player player) {
        BroadcastItem broadcast = engine.playerState.broadcast;
        // With no known programme the second line stays empty.
        return broadcast != null ? broadcast.title : null;
    }

    @Override
    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
        // No bitmap now and the callback is never used, so the notification has no large icon.
        return null;
    }
}
