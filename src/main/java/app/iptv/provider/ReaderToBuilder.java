/*
 * Callback that drains an InputStreamReader into a StringBuilder through a char buffer supplied by
 * the caller. The caller owns both the buffer and the builder. The reader is not closed here.
 */
package app.iptv.provider;

import java.io.InputStreamReader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReaderToBuilder extends Lambda implements Function1 {
    /**
     * The buffer's length sets how many chars each read can take.
     */
    public final char[] buffer;
    public final StringBuilder builder;

    public ReaderToBuilder(char[] buffer, StringBuilder builder) {
        super(1);
        this.buffer = buffer;
        this.builder = builder;
    }

    @Override
    public Object invoke(Object obj) {
        try {
            InputStreamReader inputStreamReader = (InputStreamReader) obj;
            Intrinsics.checkNotNullParameter(inputStreamReader, "it");
            while (true) {
                int read = inputStreamReader.read(buffer);
                // read returns -1 at end of stream, which ends the loop.
                if (read < 0) {
                    return Unit.INSTANCE;
                }
                // Only the chars just read are appended, because the rest of the buffer can still
                // hold data from an earlier, longer read.
                builder.append(buffer, 0, read);
            }
        } catch (Throwable thrown) {
            // An IOException reaches the caller as itself, without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
