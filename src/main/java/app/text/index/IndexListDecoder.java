package app.text.index;

import java.util.Iterator;
import java.util.List;

public final class IndexListDecoder {
    public static final IndexListDecoder instance = new IndexListDecoder();
    /**
     * Shared table that IndexResolver reads through getValue() for every index.
     */
    public static final n1.b<List<String>> table = k1.d.e.v.a.g.c0(IndexTableLoader.instance);

    // Replaces each ';'-separated index with its table entry and joins the entries with spaces.
    public final String decode(String s) {
        n1.p.c.j.e(s, "encoded");
        // Input that fails this check is returned unchanged, with no table lookup.
        if (!n1.u.f.c(s, ';', false, 2)) {
            return s;
        }
        n1.t.g result = n1.t.l.d(n1.u.f.E(s, new char[]{';'}, false, 0, 6), IndexResolver.instance);

        n1.p.c.j.e(result, "$this$joinToString");
        n1.p.c.j.e(" ", "separator");
        n1.p.c.j.e("", "prefix");
        n1.p.c.j.e("", "postfix");
        n1.p.c.j.e("...", "truncated");
        StringBuilder buffer = new StringBuilder();
        n1.p.c.j.e(result, "$this$joinTo");
        n1.p.c.j.e(buffer, "buffer");
        n1.p.c.j.e(" ", "separator");
        n1.p.c.j.e("", "prefix");
        n1.p.c.j.e("", "postfix");
        n1.p.c.j.e("...", "truncated");
        buffer.append((CharSequence) "");
        int count = 0;
        Iterator<? extends String> iterator = ((n1.t.r) result).iterator();
        while (true) {
            Iterator<? extends String> mappedIterator = iterator;
            if (!mappedIterator.hasNext()) {
                break;
            }
            Object element = mappedIterator.next();
            count++;
            // The separator goes before every entry except the first, so the result has no leading
            // or trailing space; three entries give "x y z".
            if (count > 1) {
                buffer.append((CharSequence) " ");
            }
            k1.d.e.v.a.g.a(buffer, element, null);
        }
        buffer.append((CharSequence) "");
        String result2 = buffer.toString();
        n1.p.c.j.d(result2, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
        return result2;
    }
}
