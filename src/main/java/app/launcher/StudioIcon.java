package app.launcher;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public final class StudioIcon extends n1.p.c.k implements n1.p.b.a<MaterialDrawableBuilder.IconValue> {

    public static final StudioIcon INSTANCE = new StudioIcon();

    public StudioIcon() {
        super(0);
    }

    @Override
    public MaterialDrawableBuilder.IconValue invoke() {
        // A fixed icon that does not depend on any state.
        return MaterialDrawableBuilder.IconValue.TABLE_ROW_PLUS_AFTER;
    }
}
