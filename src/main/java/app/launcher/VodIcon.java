package app.launcher;

public final class VodIcon extends kotlin.jvm.internal.Lambda<m.b.a.a.b> implements kotlin.jvm.functions.Function0<m.b.a.a.b> {

    public static final VodIcon INSTANCE = new VodIcon();

    public VodIcon() {
        super(0);
    }

    @Override
    public m.b.a.a.b invoke() {
        // A fixed icon that does not depend on any state.
        return m.b.a.a.b.FOLDER_OPEN;
    }
}
