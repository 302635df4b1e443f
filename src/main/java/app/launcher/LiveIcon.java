package app.launcher;

public final class LiveIcon extends kotlin.jvm.internal.Lambda<m.b.a.a.b> implements kotlin.jvm.functions.Function0<m.b.a.a.b> {

    public static final LiveIcon INSTANCE = new LiveIcon();

    public LiveIcon() {
        super(0);
    }

    @Override
    public m.b.a.a.b invoke() {
        // A fixed icon that does not depend on any state.
        return m.b.a.a.b.TELEVISION_CLASSIC;
    }
}
