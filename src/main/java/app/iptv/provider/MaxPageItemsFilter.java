package app.iptv.provider;

/**
 * Accepts strings while the shared counter is positive and uses up one count per accepted string.
 * Strings caught by the max_page_items check are rejected without using a count.
 */
public final class MaxPageItemsFilter extends n1.p.c.k implements n1.p.b.l<String, Boolean> {
    public final n1.p.c.q remaining;

    public MaxPageItemsFilter(n1.p.c.q remaining) {
        super(1);
        this.remaining = remaining;
    }

    @Override
    public Object invoke(Object o) {
        String s = (String) o;
        int left = this.remaining.d;
        boolean z = false;
        if (left > 0 && !n1.u.f.d(s, "max_page_items", false, 2)) {
            this.remaining.d--;
            z = true;
        }
        return z;
    }
}
