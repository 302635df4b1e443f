package app.providers;

import app.MainApplication;
import app.text.index.ProviderMenus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import studio.daldefen.ottnavigatos.R;

/** The answer of the host check for a typed URL: a host that can't be resolved is reported. */
public final class UrlCheckCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    private final ProviderEditFragment fragment;

    public UrlCheckCallback(Object urlHandler) {
        super(1);
        this.fragment = FieldResultHandler.enclosingFragment(urlHandler);
    }

    @Override
    public Unit invoke(Boolean reachable) {
        if (!reachable && fragment.getActivity() != null) {
            ProviderMenus.INSTANCE.quickToast(fragment.getActivity(), MainApplication.app.getString(R.string.error_host_unreachable));
        }
        return Unit.INSTANCE;
    }
}
