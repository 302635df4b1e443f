package app.launcher;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public final class TvGuideIcon extends n1.p.c.k implements n1.p.b.a<MaterialDrawableBuilder.IconValue> {

    public static final TvGuideIcon INSTANCE = new TvGuideIcon();

    public TvGuideIcon() {
        super(0);
    }

    @Override
    public MaterialDrawableBuilder.IconValue invoke() {
        // A fixed icon that does not depend on any state.
        return MaterialDrawableBuilder.IconValue.TABLE_LARGE;
    }
}
