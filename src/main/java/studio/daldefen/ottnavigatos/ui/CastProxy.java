/*
 * Wraps a media-route cast button that exists only when the Chromecast setting is on at
 * construction time; otherwise the frame stays empty and button is null, so callers of getButton
 * must check for null.
 */
package studio.daldefen.ottnavigatos.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.settings.SettingKey;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastProxy extends FrameLayout {
    public final MediaRouteButton button;

    public CastProxy(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        MediaRouteButton castButton;
        if (SettingKey.ModuleChromecast.isEnabled()) {
            castButton = new MediaRouteButton(context);
            castButton.setClickable(true);
            castButton.setFocusable(false);
        } else {
            castButton = null;
        }
        this.button = castButton;
        if (castButton != null) {
            // -1 is MATCH_PARENT for both sides, so the button fills the whole frame.
            addView(castButton, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    public final MediaRouteButton getButton() {
        return this.button;
    }
}
