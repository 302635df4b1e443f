package app.tv.epg.store;

import java.io.File;

/** The guide's files on disk. */
public final class EpgFileStore {
	public final FileIndex index;

	public EpgFileStore(File directory) {
		this.index = new FileIndex(directory);
	}
}
