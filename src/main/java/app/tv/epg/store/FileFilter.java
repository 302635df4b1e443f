package app.tv.epg.store;

import java.io.File;

/** Accepts the folders of the guide's directory. */
public final class FileFilter implements java.io.FileFilter {
	public static final FileFilter INSTANCE = new FileFilter();

	@Override
	public boolean accept(File file) {
		return file.isDirectory();
	}
}
