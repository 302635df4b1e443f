package app.tv.epg.store;

import java.io.File;

/**
 * Where the guide files lie: directory/<first two hash chars>/<channel hash>.<date code>, the hash
 * and the date code (year, month and day as one digit each) written in the radix.
 */
public final class FileIndex {
	public final File directory;
	public final int radix = 36;

	public FileIndex(File directory) {
		this.directory = directory;
	}

	public String hash(String channelId) {
		return Integer.toUnsignedString(channelId.hashCode(), radix);
	}

	/** The file of one channel's shows on one day ("yyMMdd"). */
	public File fileFor(String channelId, String day) {
		String hash = hash(channelId);
		String code = digit(day, 0) + digit(day, 2) + digit(day, 4);
		return new File(new File(directory, hash.substring(0, Math.min(2, hash.length()))), hash + "." + code);
	}

	private String digit(String day, int at) {
		return Integer.toString(Integer.parseInt(day.substring(at, at + 2)), radix);
	}
}
