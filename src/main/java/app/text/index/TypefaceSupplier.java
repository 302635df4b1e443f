/*
 * Creates the two typefaces that ProviderMenus loads lazily. CONDENSED gives normal condensed
 * sans-serif. ACCENT gives the cursive family on API 21 and later, or italic thin sans-serif
 * before that. Each is built once per process through its lazy field.
 */
package app.text.index;

import android.graphics.Typeface;
import android.os.Build;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TypefaceSupplier extends Lambda<Typeface> implements Function0<Typeface> {
    public static final TypefaceSupplier CONDENSED = new TypefaceSupplier(0);
    public static final TypefaceSupplier ACCENT = new TypefaceSupplier(1);
    public final int kind;

    public TypefaceSupplier(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Typeface invoke() {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            if (Build.VERSION.SDK_INT >= 21) {
                return Typeface.create("cursive", 0);
            }
            return Typeface.create("sans-serif-thin", 2);
        }
        return Typeface.create("sans-serif-condensed", 0);
    }
}
