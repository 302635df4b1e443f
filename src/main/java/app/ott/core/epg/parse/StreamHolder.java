package app.ott.core.epg.parse;

import android.util.JsonReader;

/** Holds the JSON stream a provider's parser reads from. */
public final class StreamHolder {
	public final JsonReader reader;

	public StreamHolder(JsonReader reader) {
		this.reader = reader;
	}
}
