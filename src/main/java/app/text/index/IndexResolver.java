package app.text.index;

import java.util.List;

public final class IndexResolver extends n1.p.c.k implements n1.p.b.l<String, String> {
    public static final IndexResolver instance = new IndexResolver();

    public IndexResolver() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        String str = (String) o;
        n1.p.c.j.e(str, "it");
        IndexListDecoder indexListDecoder = IndexListDecoder.instance;
        List<String> table = IndexListDecoder.table.getValue();
        // A piece that is empty or not a decimal integer throws NumberFormatException.
        int key = Integer.parseInt(str);
        // A negative key, or one not below the table size, throws IndexOutOfBoundsException.
        return (String) table.get(key);
    }
}
