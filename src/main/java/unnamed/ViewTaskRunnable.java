/*
 * Deferred fragment work guarded by a weakly held view. Kind 1 reloads the content fragment, and
 * kind 0 passes the fragment's root view and activity to the view helper. Both first return
 * quietly when the referenced view has been collected or detached, and report other failures to
 * the error reporter rather than throwing.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

import app.ContentFragment;
import ott.suite.ui.view.ViewHelper;
import app.common.ErrorReporter;

public final class ViewTaskRunnable implements Runnable {
    public final int kind;
    public final Object viewRef;
    public final Object unusedRef;
    public final Object fragmentRef;

    public ViewTaskRunnable(int kind, Object viewRef, Object unusedRef, Object fragmentRef) {
        this.kind = kind;
        this.viewRef = viewRef;
        this.unusedRef = unusedRef;
        this.fragmentRef = fragmentRef;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            if (this.kind != 1) {
                // Kinds other than 0 and 1 throw a NullPointerException outside any try block.
                throw null;
            }
            try {
                WeakReference reference = (WeakReference) this.viewRef;
                // With no reference at all the guard is skipped and the reload always runs.
                if (reference != null) {
                    View view = (View) reference.get();
                    if (view == null) return;
                    if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) return;
                }
                ContentFragment content = (ContentFragment) fragmentRef;
                try {
                    content.reload();
                } catch (Exception e) {
                    ErrorReporter.report(e, null);
                }
            } catch (Exception e) {
                ErrorReporter.report(e, null);
            }
        } else {
            try {
                WeakReference reference = (WeakReference) this.viewRef;
                if (reference != null) {
                    View view = (View) reference.get();
                    if (view == null) return;
                    if (!androidx.core.view.ViewCompat.isAttachedToWindow(view)) return;
                }
                ContentFragment content = (ContentFragment) this.fragmentRef;
                try {
                    View root = content.getView();
                    // requireActivity throws IllegalStateException when the fragment is not
                    // attached to an activity, so that case is dropped silently rather than
                    // reported.
                    ViewHelper.adjust(root, content.requireActivity(), true, true);
                } catch (IllegalStateException e) {
                    // suppressed
                }
            } catch (Exception e) {
                ErrorReporter.report(e, null);
            }
        }
    }
}
