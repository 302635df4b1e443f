/*
 * It is invoked once per key while an entry object is read, and it stores the value at the shared
 * reader's position through the entry's setters. Each call has to consume exactly one value.
 */
package app.iptv.provider;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import studio.daldefen.ottnavigatos.integration.providers.StreamEntryReader;
import studio.daldefen.ottnavigatos.integration.providers.XtreamCodes;

/**
 * Reads one field of a panel's live stream entry. Unknown keys and null values are skipped so the
 * reader stays on the next key.
 */
public final class EntryCallback extends Lambda<Unit> implements Function1<String, Unit> {
    public final StreamEntryReader reader;
    public final XtreamCodes.StreamEntry entry;

    public EntryCallback(StreamEntryReader reader, XtreamCodes.StreamEntry entry) {
        super(1);
        this.reader = reader;
        this.entry = entry;
    }

    @Override
    public Unit invoke(String key) {
        JsonReader rd = reader.getReader();
        try {
            // A JSON null is checked first because nextString and nextInt would fail on it; the
            // field then keeps its previous value.
            if (rd.peek() == JsonToken.NULL) {
                rd.skipValue();
                return Unit.INSTANCE;
            }
            switch (key) {
                case "name": entry.setName(rd.nextString()); break;
                // JsonReader's nextInt also parses a quoted number, so "12" gives 12, while a
                // non-numeric value throws.
                case "stream_id": entry.setStreamId(rd.nextInt()); break;
                case "direct_source": entry.setStreamUrl(rd.nextString()); break;
                case "stream_icon": entry.setLogo(rd.nextString()); break;
                case "category_id": entry.setCategoryId(rd.nextString()); break;
                case "tv_archive": entry.setCatchupMode(rd.nextInt()); break;
                case "tv_archive_duration": entry.setCatchupDays(rd.nextInt()); break;
                default: rd.skipValue();
            }
        } catch (IOException e) {
            // Function1 cannot declare IOException, so read errors are rethrown unchecked to
            // whoever reads the list.
            throw new RuntimeException(e);
        }
        return Unit.INSTANCE;
    }
}
