/*
 * Icon supplier for the live launcher entry; the shared INSTANCE takes no arguments and returns
 * the TELEVISION_CLASSIC icon value on every call, holding no state.
 */
package app.launcher;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

public final class LiveIcon extends kotlin.jvm.internal.Lambda<MaterialDrawableBuilder.IconValue> implements kotlin.jvm.functions.Function0<MaterialDrawableBuilder.IconValue> {

    public static final LiveIcon INSTANCE = new LiveIcon();

    public LiveIcon() {
        super(0);
    }

    @Override
    public MaterialDrawableBuilder.IconValue invoke() {
        return MaterialDrawableBuilder.IconValue.TELEVISION_CLASSIC;
    }
}
