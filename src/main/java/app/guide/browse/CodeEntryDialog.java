package app.guide.browse;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;

/**
 * Asks for a code. The check gets the entered text; the dialog closes when it answers true and
 * clears the field for another try when it answers false.
 */
public final class CodeEntryDialog {
    public final String title;
    public final int titleRes;
    public final Function1<String, Boolean> check;

    /** Mask bit 1 drops the title, so the title resource is shown. */
    public CodeEntryDialog(Object title, int titleRes, Function1<String, Boolean> check, int mask) {
        this.title = (mask & 1) != 0 || title == null ? null : title.toString();
        this.titleRes = titleRes;
        this.check = check;
    }

    public final void show(Activity activity) {
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title != null ? title : activity.getString(titleRes))
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            if (Boolean.TRUE.equals(check.invoke(input.getText().toString()))) {
                dialog.dismiss();
            } else {
                input.setText("");
            }
        }));
        dialog.show();
    }
}
