/*
 * Icon supplier for the TV guide launcher entry; the shared INSTANCE takes no arguments and
 * returns the TABLE_LARGE icon value on every call, holding no state.
 */
package app.launcher;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public final class TvGuideIcon extends kotlin.jvm.internal.Lambda<MaterialDrawableBuilder.IconValue> implements kotlin.jvm.functions.Function0<MaterialDrawableBuilder.IconValue> {

    public static final TvGuideIcon INSTANCE = new TvGuideIcon();

    public TvGuideIcon() {
        super(0);
    }

    @Override
    public MaterialDrawableBuilder.IconValue invoke() {
        return MaterialDrawableBuilder.IconValue.TABLE_LARGE;
    }
}
