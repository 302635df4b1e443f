/*
 * Deferred task that pushes HUD work to the player. Kind 1 first checks a weakly held view and
 * skips the update once that view is gone or detached, then asks the player activity to update its
 * HUD from the task's owner and state. Kind 0 applies the task payload to its target with no view
 * check. Failures in either path go to the error reporter instead of escaping run.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

import ott.suite.app.HudTask;
import app.common.ErrorReporter;

import studio.daldefen.ottnavigatos.PlayerActivity;

public final class PlayerLaunchRunnable implements Runnable {
    public final int kind;
    public final Object viewRef;
    public final Object unusedRef;
    public final Object pendingItem;

    public PlayerLaunchRunnable(int kind, Object viewRef, Object unusedRef, Object pendingItem) {
        this.kind = kind;
        this.viewRef = viewRef;
        this.unusedRef = unusedRef;
        this.pendingItem = pendingItem;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            try {
                WeakReference reference = (WeakReference) this.viewRef;
                // A null reference means there is no view guard, so the update always runs.
                if (reference != null) {
                    View view = (View) reference.get();
                    if (view == null) return;
                    if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) return;
                }
                HudTask hud = (HudTask) pendingItem;
                // The inner catch covers the update itself, the outer one the casts before it.
                try {
                    PlayerActivity.updateHud(hud.owner, hud.state);
                } catch (Exception e) {
                    ErrorReporter.report(e, null);
                }
            } catch (Exception e) {
                ErrorReporter.report(e, null);
            }
        } else {
            try {
                HudTask hud = (HudTask) pendingItem;
                try {
                    hud.target.apply(hud.payload);
                } catch (Exception e) {
                    ErrorReporter.report(e, null);
                }
            } catch (Exception e) {
                ErrorReporter.report(e, null);
            }
        }
    }
}
