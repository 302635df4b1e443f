package app.launcher;

public final class LiveIcon extends n1.p.c.k implements n1.p.b.a<m.b.a.a.b> {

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
