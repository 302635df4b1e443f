/*
 * Serializes one ChannelInfo to MessagePack and back. pack writes the start and end times, four
 * nullable strings, four ints, a double and six nullable string lists in a fixed order, and unpack
 * reads them back in that same order with no field tags. Any field that is added, removed or moved
 * must change in both methods at once, or every field after it is misread.
 */
package media.tv.data.epg;

import app.tv.feed.model.ChannelInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.msgpack.core.MessageFormat;
import org.msgpack.core.MessagePacker;
import org.msgpack.core.MessageUnpacker;

/** Writes and reads one show of a guide file, field after field. */
public final class EpgPacker {
	private EpgPacker() {
	}

	public static void pack(MessagePacker packer, ChannelInfo show) throws IOException {
		packer.packLong(show.start);
		packer.packLong(show.end);
		packString(packer, show.title);
		packString(packer, show.description);
		packString(packer, show.subtitle);
		packString(packer, show.iconUrl);
		packer.packInt(show.year);
		packer.packInt(show.season);
		packer.packInt(show.episode);
		packer.packInt(show.ageLimit);
		packer.packDouble(show.rating);
		packList(packer, show.genres);
		packList(packer, show.actors);
		packList(packer, show.directors);
		packList(packer, show.producers);
		packList(packer, show.countries);
		packList(packer, show.tags);
	}

	public static ChannelInfo unpack(MessageUnpacker unpacker) throws IOException {
		long start = unpacker.unpackLong();
		long end = unpacker.unpackLong();
		String title = unpackString(unpacker);
		String description = unpackString(unpacker);
		// Title and description come back as empty text when they were stored as nil. The third
		// and sixth constructor arguments are not in the stream, so they are given as empty text
		// and 0.
		ChannelInfo show = new ChannelInfo(start, end, "", title == null ? "" : title, description == null ? "" : description, 0);
		// Unlike title and description, subtitle and iconUrl stay null when they were stored as
		// nil.
		show.subtitle = unpackString(unpacker);
		show.iconUrl = unpackString(unpacker);
		show.year = unpacker.unpackInt();
		show.season = unpacker.unpackInt();
		show.episode = unpacker.unpackInt();
		show.ageLimit = unpacker.unpackInt();
		show.rating = unpacker.unpackDouble();
		show.genres = unpackList(unpacker);
		show.actors = unpackList(unpacker);
		show.directors = unpackList(unpacker);
		show.producers = unpackList(unpacker);
		show.countries = unpackList(unpacker);
		show.tags = unpackList(unpacker);
		return show;
	}

	private static void packString(MessagePacker packer, String value) throws IOException {
		if (value == null)
			packer.packNil();
		else
			packer.packString(value);
	}

	private static String unpackString(MessageUnpacker unpacker) throws IOException {
		// Peeks at the next format without consuming it, so a nil is skipped and gives null while
		// anything else is read as a string.
		if (unpacker.getNextFormat() == MessageFormat.NIL) {
			unpacker.unpackNil();
			return null;
		}
		return unpacker.unpackString();
	}

	private static void packList(MessagePacker packer, List<String> list) throws IOException {
		if (list == null) {
			packer.packNil();
			return;
		}
		// The header carries the count that unpackList reads first. Each element goes through
		// packString, so a null element is written as nil and reads back as null.
		packer.packArrayHeader(list.size());
		for (String item : list)
			packString(packer, item);
	}

	/** A list stored as nil (a show packed with no list) reads back empty, as the show's lists are never null. */
	private static List<String> unpackList(MessageUnpacker unpacker) throws IOException {
		if (unpacker.getNextFormat() == MessageFormat.NIL) {
			unpacker.unpackNil();
			return new ArrayList<>();
		}
		// Example: a header of 3 reads exactly three strings, each of which may be null.
		int size = unpacker.unpackArrayHeader();
		List<String> list = new ArrayList<>(size);
		for (int i = 0; i < size; i++)
			list.add(unpackString(unpacker));
		return list;
	}
}
