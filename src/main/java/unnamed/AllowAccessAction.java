/*
 * A zero-argument callback whose behaviour is chosen by kind. Kind 0 runs the pending Function0.
 * Kind 1 treats pending as an AccessRequest and opens the allow-access dialog for its group and
 * activity. Any other kind throws.
 */
package unnamed;

import app.MainApplication;
import app.tv.main.ui.providers.AccessDialogs;
import app.tv.main.ui.providers.AccessRequest;
import app.tv.main.ui.providers.AllowAccess;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.R;

public final class AllowAccessAction extends Lambda<Unit> implements Function0<Unit> {
    public final int kind;
    public final Object pending;

    public AllowAccessAction(int kind, Object pending) {
        super(0);
        this.kind = kind;
        this.pending = pending;
    }

    @Override
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                // throw null raises a NullPointerException, so an unknown kind fails on its first
                // invocation and not when the object is constructed.
                throw null;
            }
            String string = MainApplication.getApp().getString(R.string.ch_man_allow_access);
            AccessRequest request = (AccessRequest) pending;
            AccessDialogs.showDialog(AccessDialogs.INSTANCE, string, request.group, request.activity, AllowAccess.INSTANCE, null, null, null, 112);
            return unit;
        }
        ((Function0) pending).invoke();
        return unit;
    }
}
