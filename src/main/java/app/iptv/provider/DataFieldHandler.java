/*
 * Handles the top-level keys of the account info response. The value of "data" is read as an
 * object whose keys go to a new AccountFieldHandler, and every other value is skipped. The reader
 * and the auth reader are public fields so that the nested handler can reach them.
 */
package app.iptv.provider;

import android.util.JsonReader;
import app.text.index.JsonStreamParser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DataFieldHandler extends Lambda<Unit> implements Function1<String, Unit> {
    public final JsonReader reader;
    public final IptvxProvider.AuthInfoReader authReader;

    public DataFieldHandler(JsonReader reader, IptvxProvider.AuthInfoReader authReader) {
        super(1);
        this.reader = reader;
        this.authReader = authReader;
    }

    @Override
    public Unit invoke(String key) {
        try {
            // The hash comparison only short-circuits; the equals call decides the match.
            if (!(key.hashCode() == 3076010 && key.equals("data"))) {
                reader.skipValue();
            } else {
                JsonStreamParser.readObject(reader, new AccountFieldHandler(this));
            }

            return Unit.INSTANCE;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions from JsonReader without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
