/*
 * Builds log text only when invoked: the kind fixed at construction picks a prefix for an invoked
 * action, a received string or an invoke error, and the stored payload is appended by string
 * concatenation.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import remote.control.actions.Action;
import remote.control.actions.ActionError;

public final class ActionLogMessage extends Lambda<String> implements Function0<String> {
    public final int kind;
    public final Object payload;

    public ActionLogMessage(int kind, Object payload) {
        super(0);
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final String invoke() {
        switch (this.kind) {
            case 0:
                return "action invoke:\n" + ((Action) this.payload);
            case 1:
                return "action receive:\n" + ((String) this.payload);
            case 2:
                return "action invoke error\n" + ((ActionError) this.payload);
            default:
                // Any kind outside 0 to 2 throws a NullPointerException.
                throw null;
        }
    }
}
