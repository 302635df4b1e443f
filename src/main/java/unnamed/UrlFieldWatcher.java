package unnamed;

import android.net.Uri;
import android.widget.TextView;

import app.providers.ProviderEditFragment;

public final class UrlFieldWatcher extends n1.p.c.k implements n1.p.b.l<String, n1.k> {
    public final int kind;
    public final Object holder;

    public UrlFieldWatcher(int i, Object obj) {
        super(1);
        this.kind = i;
        this.holder = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        n1.k unit = n1.k.a;
        TextView view;
        Uri uri;
        switch (i) {
            case 0:
                String str = (String) obj;
                n1.p.c.j.e(str, "url");
                n1.p.c.j.e(str, "url");
                if (!n1.u.f.d(str, "://", false, 2)) {
                    str = "http://".concat(str);
                }
                uri = Uri.parse(str);
                view = ProviderEditFragment.getAddressView(((UrlFieldHolder) this.holder).owner.fragment);
                n1.p.c.j.d(uri, "uri");
                // Uri.getPort gives -1 when no port is present, and a missing host prints as
                // "null". Both appear verbatim in the address field.
                view.setText(uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort());
                // The token field gets the "auth" query parameter, or null when the URL has none.
                ProviderEditFragment.getTokenView(((UrlFieldHolder) this.holder).owner.fragment).setText(uri.getQueryParameter("auth"));
                return unit;
            case 1:
                n1.p.c.j.e((String) obj, "it");
                // Kind 1 clears the address field whatever string arrives.
                view = ProviderEditFragment.getAddressView(((UrlFieldHolder) this.holder).owner.fragment);
                view.setText("");
                return unit;
            default:
                throw null;
        }
    }
}
