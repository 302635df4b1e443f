/*
 * Stream callback that parses the reply as one lenient JSON object. Each top-level key goes to a
 * ReaderParseCallback built from the reader and this action, which exposes the stored two-argument
 * callback. The reader is closed once whether parsing succeeds or fails, and a parse error stays
 * the primary exception.
 */
package app.iptv.provider;

import android.util.JsonReader;
import app.text.index.JsonStreamParser;

import java.io.InputStreamReader;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.io.CloseableKt;

public final class ReaderParseAction extends Lambda<Unit> implements Function1<InputStreamReader, Unit> {
    public final kotlin.jvm.functions.Function2 callback;

    public ReaderParseAction(kotlin.jvm.functions.Function2 callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Unit invoke(InputStreamReader reader) {
        JsonReader jsonReader = new JsonReader(reader);
        try {
            jsonReader.setLenient(true);
            JsonStreamParser.readObject(jsonReader, new ReaderParseCallback(jsonReader, this));
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseableKt.closeFinally(jsonReader, error);
            }
        }
        CloseableKt.closeFinally(jsonReader, null);
        return Unit.INSTANCE;
    }
}
