package app.text;

import text.util.TextUtils2;

/** Text checks under the name the settings actions use. */
public final class TextChecks {
    private TextChecks() {
    }

    /** True when every character is a digit. */
    public static boolean isNumeric(String text) {
        return TextUtils2.isDigits(text);
    }
}
