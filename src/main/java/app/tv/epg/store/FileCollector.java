/*
 * A one-argument Kotlin function that appends each File it is invoked with to the list given at
 * construction, which the caller shares.
 */
package app.tv.epg.store;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Adds each file it is given to the list. */
public final class FileCollector extends Lambda<Unit> implements Function1<File, Unit> {
	public final ArrayList<File> files;

	public FileCollector(ArrayList<File> files) {
		super(1);
		this.files = files;
	}

	@Override
	public Unit invoke(File file) {
		files.add(file);
		// Unit is returned to satisfy a (File) -> Unit function type.
		return Unit.INSTANCE;
	}
}
