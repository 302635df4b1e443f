package app.iptv.provider;

import android.util.JsonReader;

/** The JSON reader that a category list is read from, shared by the per-field handlers. */
public final class JsonReaderHolder {
    public final JsonReader reader;

    public JsonReaderHolder(JsonReader reader) {
        this.reader = reader;
    }
}
