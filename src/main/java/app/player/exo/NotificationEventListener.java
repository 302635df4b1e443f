package app.player.exo;

import android.app.Notification;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

/**
 * The playback notification's events. The notification belongs to the player screen, not to a
 * foreground service, so posting and dismissing it change nothing in playback.
 */
public final class NotificationEventListener implements PlayerNotificationManager.NotificationListener {
    public NotificationEventListener() {
    }

    @Override
    public void onNotificationPosted(int notificationId, Notification notification, boolean ongoing) {
    }

    @Override
    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
    }
}
