package app.guide.browse;

import android.app.Activity;
import android.app.AlertDialog;

/** Shows a text under a title with an OK button. */
public final class InfoDialog {
    public final String title;
    public final String text;

    /** The third and fourth arguments are not read. */
    public InfoDialog(String title, String text, boolean unused3, Object unused4, int mask) {
        this.title = title;
        this.text = text;
    }

    public final void show(Activity activity) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
