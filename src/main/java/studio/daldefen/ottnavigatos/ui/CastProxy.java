package studio.daldefen.ottnavigatos.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.settings.SettingKey;

import i1.r.c.a;

public final class CastProxy extends FrameLayout {
    public final a button;

    /**
     * The button exists only if the Chromecast module setting is on when the view is built.
     * Otherwise button stays null and the frame is empty, so getButton() callers must null-check.
     */
    public CastProxy(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        a castButton;
        if (SettingKey.ModuleChromecast.isEnabled()) {
            castButton = new a(context);
            castButton.setClickable(true);
            // Clickable but not focusable, so focus navigation skips it.
            castButton.setFocusable(false);
        } else {
            castButton = null;
        }
        this.button = castButton;
        if (castButton != null) {
            addView(castButton, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    public final a getButton() {
        return this.button;
    }
}
