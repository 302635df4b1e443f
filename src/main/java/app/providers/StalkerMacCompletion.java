package app.providers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/** After a MAC portal was recognised and saved, the editor's URL field keeps the portal address. */
public final class StalkerMacCompletion extends Lambda<Unit> implements Function1<String, Unit> {
    private final ProviderEditFragment fragment;
    private final Ref.ObjectRef<String> urlValue;

    public StalkerMacCompletion(Object urlHandler, Ref.ObjectRef urlValue) {
        super(1);
        this.fragment = FieldResultHandler.enclosingFragment(urlHandler);
        this.urlValue = urlValue;
    }

    @Override
    public Unit invoke(String url) {
        ProviderEditFragment.getUrlView(fragment).setText(urlValue.element);
        return Unit.INSTANCE;
    }
}
