package app.settings;

import android.app.Activity;

import app.MainApplication;
import app.guide.browse.MessageDialog;
import studio.daldefen.ottnavigatos.R;

/** Asks for a new service (dealer) code and stores it; an empty entry stores none. */
public final class DealerCodeDialog {
    public final void show(Activity activity) {
        String title = MainApplication.context().getString(R.string.dealer_code_set);
        new MessageDialog(title, true).show(activity, null, code -> {
            String value = code.trim();
            SettingKey.preferences.edit().putString(SettingKey.DealerCode.key, value.isEmpty() ? null : value).apply();
            return kotlin.Unit.INSTANCE;
        });
    }
}
