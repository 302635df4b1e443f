package app.iptv.provider;

import android.util.JsonToken;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Reads one key of the "js" object. Plain values go to the response reader's callback as a
 * key-value pair; nested arrays and objects are skipped so the reader stays on the next key.
 */
public final class JsValueReader extends Lambda<Unit> implements Function1<String, Unit> {
    public final JsHandler handler;

    public JsValueReader(JsHandler handler) {
        super(1);
        this.handler = handler;
    }

    @Override
    public Unit invoke(String key) {
        try {
            JsonToken token = handler.reader.peek();
            if (token == JsonToken.BEGIN_ARRAY || token == JsonToken.BEGIN_OBJECT) {
                handler.reader.skipValue();
            } else if (token == JsonToken.NULL) {
                handler.reader.nextNull();
                handler.responseReader.callback.invoke(new Pair<>(key, null));
            } else {
                handler.responseReader.callback.invoke(new Pair<>(key, handler.reader.nextString()));
            }
            return Unit.INSTANCE;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
