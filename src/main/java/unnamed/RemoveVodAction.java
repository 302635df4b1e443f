/*
 * A zero-argument callback over a VodSource that may rewrite the user VOD list setting and then
 * calls the source's refresher, with both steps running on the calling thread.
 */
package unnamed;

import app.settings.SettingKey;
import app.tv.main.settings.VodSource;
import text.util.TextUtils2;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 0 only runs the refresher. Kind 1 first removes this source's name from the list and
 * saves the rest. Other kinds throw.
 */
public final class RemoveVodAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final Object vodSource;

    public RemoveVodAction(int kind, Object vodSource) {
        super(0);
        this.kind = kind;
        this.vodSource = vodSource;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            ((VodSource) vodSource).sources.remove(((VodSource) vodSource).name);
            // The remaining names are joined with semicolons, e.g. a;b, and the text passes
            // through trimToNull before it is stored under UserVods. apply writes it
            // asynchronously.
            SettingKey.preferences.edit().putString(SettingKey.UserVods.key, TextUtils2.trimToNull(CollectionsKt.joinToString(((VodSource) vodSource).sources, ";", "", "", -1, "...", null))).apply();
            ((VodSource) vodSource).refresher.invoke();
            return unit;
        }
        ((VodSource) vodSource).refresher.invoke();
        return unit;
    }
}
