/*
 * Reads one JSON object from the shared reader into a fresh StreamEntry through EntryCallback,
 * hands it to onEntry, then returns it; fetchLiveStreams uses it as the per-element reader for
 * readArray.
 */
package studio.daldefen.ottnavigatos.integration.providers

import android.util.JsonReader
import app.iptv.provider.EntryCallback
import app.text.index.JsonStreamParser

class StreamEntryReader(val reader: JsonReader, val onEntry: (XtreamCodes.StreamEntry) -> Unit) :
        () -> XtreamCodes.StreamEntry {
    override fun invoke(): XtreamCodes.StreamEntry {
        val entry = XtreamCodes.StreamEntry()
        JsonStreamParser.readObject(reader, EntryCallback(this, entry))
        this.onEntry(entry)
        return entry
    }
}
