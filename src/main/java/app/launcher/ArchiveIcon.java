/*
 * Icon supplier for the archive launcher entry; the shared INSTANCE takes no arguments and returns
 * the HISTORY icon value on every call, holding no state.
 */
package app.launcher;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public final class ArchiveIcon extends kotlin.jvm.internal.Lambda<MaterialDrawableBuilder.IconValue> implements kotlin.jvm.functions.Function0<MaterialDrawableBuilder.IconValue> {

    public static final ArchiveIcon INSTANCE = new ArchiveIcon();

    public ArchiveIcon() {
        super(0);
    }

    @Override
    public MaterialDrawableBuilder.IconValue invoke() {
        return MaterialDrawableBuilder.IconValue.HISTORY;
    }
}
