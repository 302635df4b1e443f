package app.text.index

import android.util.JsonReader
import android.util.JsonToken
import java.io.StringReader

/** Streaming JSON helpers: the callbacks read each value from the same reader. */
object JsonStreamParser {
    /** Reads one object, handing each field name to [onField], which must read or skip the value. */
    @JvmStatic
    fun readObject(reader: JsonReader, onField: (String) -> Unit) {
        reader.beginObject()
        readObjectFields(reader, onField)
        reader.endObject()
    }

    /** Reads the fields of an object that the caller has begun (and ends), as [readObject] does. */
    @JvmStatic
    fun readObjectFields(reader: JsonReader, onField: (String) -> Unit) {
        while (reader.hasNext()) onField(reader.nextName())
    }

    /** Reads one array, one element per call of [readItem]. */
    @JvmStatic
    fun <T> readArray(reader: JsonReader, readItem: () -> T): List<T> {
        val items = ArrayList<T>()
        reader.beginArray()
        while (reader.hasNext()) items.add(readItem())
        reader.endArray()
        return items
    }

    /** A boolean given as true/false, a number (non-zero is true) or a string ("1", "true"). */
    @JvmStatic
    fun readBoolean(reader: JsonReader): Boolean = when (reader.peek()) {
        JsonToken.BOOLEAN -> reader.nextBoolean()
        JsonToken.NUMBER -> reader.nextDouble() != 0.0
        JsonToken.NULL -> { reader.nextNull(); false }
        else -> reader.nextString().let { it == "1" || it.equals("true", ignoreCase = true) }
    }

    /** Reads the object in [json] as [readObject] does. */
    @JvmStatic
    fun parse(json: String, onField: (String) -> Unit) = readObject(JsonReader(StringReader(json)), onField)
}
