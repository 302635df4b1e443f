/*
 * Icon supplier for the studio launcher entry; the shared INSTANCE takes no arguments and returns
 * the TABLE_ROW_PLUS_AFTER icon value on every call, holding no state.
 */
package app.launcher;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public final class StudioIcon extends kotlin.jvm.internal.Lambda<MaterialDrawableBuilder.IconValue> implements kotlin.jvm.functions.Function0<MaterialDrawableBuilder.IconValue> {

    public static final StudioIcon INSTANCE = new StudioIcon();

    public StudioIcon() {
        super(0);
    }

    @Override
    public MaterialDrawableBuilder.IconValue invoke() {
        return MaterialDrawableBuilder.IconValue.TABLE_ROW_PLUS_AFTER;
    }
}
