package app.settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Stores the entered restricted-channels code; an empty entry sets the default code back. */
public final class RestrictedCodeListener implements Function1<String, Unit> {
    private final String defaultCode;

    public RestrictedCodeListener(String defaultCode) {
        this.defaultCode = defaultCode;
    }

    @Override
    public Unit invoke(String code) {
        String value = code.trim().isEmpty() ? defaultCode : code.trim();
        SettingKey.preferences.edit().putString(SettingKey.ChannelRestrictCode.key, value).apply();
        return Unit.INSTANCE;
    }
}
