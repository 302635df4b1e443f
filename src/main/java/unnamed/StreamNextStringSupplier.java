/*
 * Reads the next string from the reader of the StreamHolder in holder each time it is invoked, so
 * every call advances that reader. Kinds 0 to 3 perform the same read, and any other kind throws.
 */
package unnamed;

import app.ott.core.epg.parse.StreamHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StreamNextStringSupplier extends Lambda<String> implements Function0<String> {
    public final int kind;
    public final Object holder;

    public StreamNextStringSupplier(int i, Object obj) {
        super(0);
        this.kind = i;
        this.holder = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final String invoke() {
        try {
            switch (this.kind) {
                case 0:
                    return ((StreamHolder) this.holder).reader.nextString();
                case 1:
                    return ((StreamHolder) this.holder).reader.nextString();
                case 2:
                    return ((StreamHolder) this.holder).reader.nextString();
                case 3:
                    return ((StreamHolder) this.holder).reader.nextString();
                default:
                    throw null;
            }
        } catch (Throwable thrown) {
            // Any Throwable from nextString, checked or not, leaves unchanged rather than wrapped.
            // The rethrow call never returns normally; the throw keyword only satisfies the
            // return-path check.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from the reader without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception object propagates with
        // its own type and stack trace.
        throw (T) thrown;
    }
}
