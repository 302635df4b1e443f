/*
 * Reacts to vertical seek bar progress on the player overlay. Kind 0 sets the screen brightness,
 * kind 1 sets the volume, and other kinds throw. Each branch restarts its bar's hide timer through
 * scheduleBarHide with its own token and shows the matching HUD.
 */
package unnamed;

import android.app.Activity;
import android.media.AudioManager;
import android.view.Window;
import android.view.WindowManager;

import app.channel.list.AppServices;
import app.launcher.NightModeOverlay;
import studio.daldefen.ottnavigatos.ui.views.PlayerLayerOverlayView;
import studio.daldefen.ottnavigatos.ui.widget.VerticalSeekBar;

public final class OverlaySeekListener implements VerticalSeekBar.ProgressListener {
    public final int kind;
    public final Object overlay;

    public OverlaySeekListener(int kind, Object overlay) {
        this.kind = kind;
        this.overlay = overlay;
    }

    @Override
    public final void onProgressChanged(int progress) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            PlayerLayerOverlayView view = (PlayerLayerOverlayView) overlay;
            // With internalVolume, progress is clamped to 0..100 and stored in the tracker under
            // 121 before the player controller's applyVolume is called. Otherwise it sets the
            // system music stream, clamped to that stream's maximum, e.g. progress 20 with a
            // maximum of 15 sets 15.
            if (view.internalVolume) {
                int volume = Math.max(0, Math.min(100, progress));
                AppServices.eventTracker.putInt("121", volume);
                PlayerLayerOverlayView.getState((PlayerLayerOverlayView) overlay).activity.getPlayerController().applyVolume();
            } else {
                try {
                    AudioManager audioManager = view.audioManager;
                    int volume = Math.max(0, Math.min(progress, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
                    PlayerLayerOverlayView.getAudioManager((PlayerLayerOverlayView) overlay).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                } catch (SecurityException ignored) {
                    // the system may refuse the volume change
                }
            }
            PlayerLayerOverlayView volumeView = (PlayerLayerOverlayView) overlay;
            PlayerLayerOverlayView.scheduleBarHide(volumeView, volumeView.getSeek_bar_volume(), ((PlayerLayerOverlayView) overlay).volumeHideToken);
            ((PlayerLayerOverlayView) overlay).showHud(PlayerLayerOverlayView.HudType.Volume);
            return;
        }
        // Brightness is clamped to 20..255 and divided by 255 to give the window's 0..1
        // screenBrightness, e.g. progress 10 becomes 20, and 20/255 is about 0.078. The same
        // fraction is copied to NightModeOverlay.overlayAlpha.
        int brightness = Math.max(20, Math.min(progress, 255));
        PlayerLayerOverlayView view = (PlayerLayerOverlayView) overlay;
        PlayerLayerOverlayView.scheduleBarHide(view, view.getSeek_bar_brightness(), ((PlayerLayerOverlayView) overlay).brightnessHideToken);
        Activity activity = PlayerLayerOverlayView.getState((PlayerLayerOverlayView) overlay).activity;
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp2 = window.getAttributes();
        NightModeOverlay.overlayAlpha = lp2.screenBrightness = (float) brightness / 255;
        Window window2 = activity.getWindow();
        // The attributes are written back because changing the LayoutParams object alone does not
        // update the window.
        window2.setAttributes(lp2);
        ((PlayerLayerOverlayView) overlay).showHud(PlayerLayerOverlayView.HudType.Brightness);
    }
}
