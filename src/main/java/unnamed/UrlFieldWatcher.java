/*
 * Reacts to text entered in a provider edit form, writing derived values into views of the owning
 * ProviderEditFragment. Kind 0 parses the entered URL, fills the address view with scheme, host
 * and port, and fills the token view with the auth query parameter. Kind 1 clears the address view
 * whatever text arrives.
 */
package unnamed;

import android.net.Uri;
import android.widget.TextView;

import app.providers.ProviderEditFragment;

public final class UrlFieldWatcher extends kotlin.jvm.internal.Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<String, kotlin.Unit> {
    public final int kind;
    public final Object holder;

    public UrlFieldWatcher(int i, Object obj) {
        super(1);
        this.kind = i;
        this.holder = obj;
    }

    @Override
    public final kotlin.Unit invoke(String obj) {
        int i = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        TextView view;
        Uri uri;
        switch (i) {
            case 0:
                String str = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "url");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "url");
                if (!kotlin.text.StringsKt.contains(str, "://", false)) {
                    str = "http://".concat(str);
                }
                uri = Uri.parse(str);
                view = ProviderEditFragment.getAddressView(((UrlFieldHolder) this.holder).owner.fragment);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(uri, "uri");
                // The port is shown as getPort returns it, and Uri reports -1 when the text has no
                // explicit port.
                view.setText(uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort());
                ProviderEditFragment.getTokenView(((UrlFieldHolder) this.holder).owner.fragment).setText(uri.getQueryParameter("auth"));
                return unit;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((String) obj, "it");
                view = ProviderEditFragment.getAddressView(((UrlFieldHolder) this.holder).owner.fragment);
                view.setText("");
                return unit;
            default:
                throw null;
        }
    }
}
