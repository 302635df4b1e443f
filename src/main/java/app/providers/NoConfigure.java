package app.providers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The auto-save's default configure step: leaves the new provider as it is. */
public final class NoConfigure extends Lambda<Unit> implements Function1<Object, Unit> {
    public static final NoConfigure INSTANCE = new NoConfigure();

    private NoConfigure() {
        super(1);
    }

    @Override
    public Unit invoke(Object provider) {
        return Unit.INSTANCE;
    }
}
