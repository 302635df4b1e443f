package app.tv.core.util;

import android.os.Handler;
import android.os.Looper;

import app.player.input.PlayerState;

/** The player's screen-lock timer: after a delay the lock takes the given state. */
public final class PlayerTimers {
    public static final PlayerTimers INSTANCE = new PlayerTimers();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    private PlayerTimers() {
    }

    /** After delayMs, state.locked becomes locked; a timer set earlier is replaced. */
    public void setTimer(PlayerState state, boolean locked, int delayMs) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = () -> {
            pending = null;
            state.locked = locked;
        };
        handler.postDelayed(pending, delayMs);
    }
}
