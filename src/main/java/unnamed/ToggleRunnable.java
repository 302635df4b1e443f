/*
 * Posted task that reports a boolean result to a host ping task's callback: kind 0 passes true and
 * kind 1 passes false. The inner catch reports errors thrown by the callback and the outer one
 * reports errors from casting the holder, so run does not throw for kinds 0 and 1.
 */
package unnamed;

import app.text.index.HostPingTask;
import app.common.ErrorReporter;

public final class ToggleRunnable implements Runnable {
    public final int kind;
    public final Object unusedRef;
    public final Object unusedRef2;
    public final Object callbackHolder;

    public ToggleRunnable(int kind, Object unusedRef, Object unusedRef2, Object callbackHolder) {
        this.kind = kind;
        this.unusedRef = unusedRef;
        this.unusedRef2 = unusedRef2;
        this.callbackHolder = callbackHolder;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            if (this.kind != 1) {
                // Any other kind throws a NullPointerException that is not caught, since the throw
                // sits outside both try blocks.
                throw null;
            }
            try {
                HostPingTask ref = (HostPingTask) this.callbackHolder;
                try {
                    ref.callback.invoke(Boolean.FALSE);
                } catch (Exception e) {
                    ErrorReporter.report(e, null);
                }
            } catch (Exception e) {
                ErrorReporter.report(e, null);
            }
        } else {
            try {
                HostPingTask ref = (HostPingTask) this.callbackHolder;
                try {
                    ref.callback.invoke(Boolean.TRUE);
                } catch (Exception e) {
                    ErrorReporter.report(e, null);
                }
            } catch (Exception e) {
                ErrorReporter.report(e, null);
            }
        }
    }
}
