/*
 * Supplies the title (kind 0) or subtitle (kind 1) from the info of the VodPlayActivity behind an
 * options-menu handler, read at every invoke so it reflects the info at call time.
 */
package unnamed;

import studio.daldefen.ottnavigatos.VodPlayActivity;

public final class VodTitleProvider extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function0<String> {
    public final int kind;
    public final Object handler;

    public VodTitleProvider(int i, Object obj) {
        super(0);
        this.kind = i;
        this.handler = obj;
    }

    @Override
    public final String invoke() {
        switch (this.kind) {
            case 0:
                return VodPlayActivity.getInfo(((VodPlayActivity.OptionsMenu.ItemHandler) this.handler).activity).title;
            case 1:
                return VodPlayActivity.getInfo(((VodPlayActivity.OptionsMenu.ItemHandler) this.handler).activity).subtitle;
            default:
                throw null;
        }
    }
}
