/*
 * Supplies the text lines for the backup section. Invoking it ignores the context and returns a
 * one-element list holding the localized backup info string.
 */
package app.settings;

import app.MainApplication;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.R;

import java.util.List;

public final class BackupInfoLines extends Lambda<List<? extends String>>
		implements Function1<SettingsContext, List<? extends String>> {
	public static final BackupInfoLines backupInfo = new BackupInfoLines();

	public BackupInfoLines() {
		super(1);
	}

	@Override
	public List<? extends String> invoke(SettingsContext it) {
		String info = MainApplication.context().getString(R.string.btn_backup_info);
		return kotlin.collections.CollectionsKt.listOf(info);
	}
}
