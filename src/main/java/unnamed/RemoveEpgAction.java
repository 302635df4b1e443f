/*
 * A zero-argument callback over an EpgSource that may rewrite the user EPG list setting and then
 * calls the source's refresher, with both steps running on the calling thread.
 */
package unnamed;

import app.tv.main.settings.EpgSource;
import app.settings.SettingKey;
import text.util.TextUtils2;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 0 only runs the refresher. Kind 1 first removes this source's name from the list and
 * saves the rest. Other kinds throw.
 */
public final class RemoveEpgAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final Object epgSource;

    public RemoveEpgAction(int kind, Object epgSource) {
        super(0);
        this.kind = kind;
        this.epgSource = epgSource;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            ((EpgSource) epgSource).sources.remove(((EpgSource) epgSource).name);
            // The remaining names are joined with semicolons, e.g. a;b, and the text passes
            // through trimToNull before it is stored under UserEpgs. apply writes it
            // asynchronously.
            SettingKey.preferences.edit().putString(SettingKey.UserEpgs.key, TextUtils2.trimToNull(CollectionsKt.joinToString(((EpgSource) epgSource).sources, ";", "", "", -1, "...", null))).apply();
            ((EpgSource) epgSource).refresher.invoke();
            return unit;
        }
        ((EpgSource) epgSource).refresher.invoke();
        return unit;
    }
}
