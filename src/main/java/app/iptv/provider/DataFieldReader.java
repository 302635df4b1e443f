/*
 * Top-level key handler for the stream list response. Only the data key is read, as an array whose
 * elements each go to a new ChannelEntryReader; every other key's value is skipped to keep the
 * reader aligned.
 */
package app.iptv.provider;

import android.util.JsonReader;

import app.text.index.JsonStreamParser;

public final class DataFieldReader extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    public final JsonReader reader;
    public final IptvxProvider.StreamListReader provider;

    public DataFieldReader(JsonReader jsonReader, IptvxProvider.StreamListReader provider) {
        super(1);
        this.reader = jsonReader;
        this.provider = provider;
    }

    @Override
    public kotlin.Unit invoke(String o) {
        try {
            String key = (String) o;
            // A key takes the array branch only when it both has this hash code and equals data.
            if (key.hashCode() != 3076010 || !key.equals("data")) {
                this.reader.skipValue();
            } else {
                JsonStreamParser parser = JsonStreamParser.INSTANCE;
                JsonStreamParser.readArray(this.reader, new ChannelEntryReader(this));
            }
            return kotlin.Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Reader exceptions pass through unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the reader's checked exceptions from a method that cannot declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
