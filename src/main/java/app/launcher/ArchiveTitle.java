/*
 * Title supplier for the archive launcher entry; the label is looked up again on each invoke.
 */
package app.launcher;

import app.MainApplication;

import studio.daldefen.ottnavigatos.R;

public final class ArchiveTitle extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {

    public static final ArchiveTitle INSTANCE = new ArchiveTitle();

    public ArchiveTitle() {
        super(0);
    }

    @Override
    public String invoke() {
        MainApplication app = MainApplication.app;
        String label = MainApplication.labels.get("archive");
        // With no "archive" entry in MainApplication.labels, the menu_archive string id is passed
        // to k1.b.b.a.a.e and that result is returned.
        if (label == null) {
            return k1.b.b.a.a.e(R.string.menu_archive, "MainApplication.app.getString(this)");
        }
        return label;
    }
}
