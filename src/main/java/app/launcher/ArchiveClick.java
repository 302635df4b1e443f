package app.launcher;

import android.app.Activity;

import app.ArchiveFragment;
import app.ContentFragment;

public final class ArchiveClick extends n1.p.c.k implements n1.p.b.p<Activity, ContentFragment, n1.k> {

    public static final ArchiveClick INSTANCE = new ArchiveClick();

    public ArchiveClick() {
        super(2);
    }

    @Override
    public n1.k invoke(Activity activity, ContentFragment fragment) {
        // Every click builds a new ArchiveFragment for the "archive" section.
        fragment.openSection("archive", new ArchiveFragment(), true, 1);
        return n1.k.a;
    }
}
