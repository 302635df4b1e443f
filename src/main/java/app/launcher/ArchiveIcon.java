package app.launcher;

public final class ArchiveIcon extends kotlin.jvm.internal.Lambda<m.b.a.a.b> implements kotlin.jvm.functions.Function0<m.b.a.a.b> {

    public static final ArchiveIcon INSTANCE = new ArchiveIcon();

    public ArchiveIcon() {
        super(0);
    }

    @Override
    public m.b.a.a.b invoke() {
        // A fixed icon that does not depend on any state.
        return m.b.a.a.b.HISTORY;
    }
}
