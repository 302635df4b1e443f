/*
 * Click action for the archive launcher entry: it opens the "archive" section in the given
 * ContentFragment with a new ArchiveFragment on each click, ignoring the activity argument.
 */
package app.launcher;

import android.app.Activity;

import app.ArchiveFragment;
import app.ContentFragment;

public final class ArchiveClick extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function2<Activity, ContentFragment, kotlin.Unit> {

    public static final ArchiveClick INSTANCE = new ArchiveClick();

    public ArchiveClick() {
        super(2);
    }

    @Override
    public kotlin.Unit invoke(Activity activity, ContentFragment fragment) {
        fragment.openSection("archive", new ArchiveFragment(), true, 1);
        return kotlin.Unit.INSTANCE;
    }
}
