package app.providers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The auto-save's default completion step: does nothing once the provider is saved. */
public final class NoCompletion extends Lambda<Unit> implements Function1<Object, Unit> {
    public static final NoCompletion INSTANCE = new NoCompletion();

    private NoCompletion() {
        super(1);
    }

    @Override
    public Unit invoke(Object url) {
        return Unit.INSTANCE;
    }
}
