/*
 * Holds the quick channel-switch overlay: a selected channel index that starts at -1, and a
 * pending Runnable whose presence marks the view as active. The inflated background is cleared
 * when transparent windows are enabled, and child views are looked up through a lazily created id
 * cache.
 */
package studio.daldefen.ottnavigatos.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.settings.SettingKey;
import app.player.input.PlayerState;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import studio.daldefen.ottnavigatos.R;

public final class ChannelInfoQuickSwitchView extends RelativeLayout {
    public Runnable callback = null;
    public int channelIndex = -1;
    public PlayerState state;
    public HashMap viewCache;

    public ChannelInfoQuickSwitchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        View.inflate(context, R.layout.channel_info_quickswitch, this);
        if (SettingKey.TransparentWindows.isEnabled()) {
            // Colour 0 is fully transparent, which removes the inflated background.
            findViewById(R.id.channel_info_qs__bg).setBackgroundColor(0);
        }
    }

    /**
     * Returns state, or throws an uninitialized-property exception if it was never set; the
     * trailing throw only satisfies the compiler.
     */
    public static final PlayerState getState(ChannelInfoQuickSwitchView channelInfoQuickSwitchView) {
        PlayerState playerState = channelInfoQuickSwitchView.state;
        if (playerState != null) {
            return playerState;
        }
        Intrinsics.throwUninitializedPropertyAccessException("state");
        throw null;
    }

    public View getViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // Ids become boxed Integer keys; a null lookup result is stored too, but a stored null
        // reads back as a miss, so absent ids are searched again on every call.
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    public final boolean hasCallback() {
        return this.callback != null;
    }

    /** The player screen's names for channelIndex and callback. */
    public final int getSelectedIndex() {
        return channelIndex;
    }

    public final void setSelectedIndex(int index) {
        channelIndex = index;
    }

    public final Runnable getPendingSwitch() {
        return callback;
    }

    public final void setPendingSwitch(Runnable runnable) {
        callback = runnable;
    }

    public final boolean isActive() {
        return hasCallback();
    }
}
