/*
 * Maps one split piece to its table entry by parsing it as a decimal int and indexing the shared
 * list.
 */
package app.text.index;

import java.util.List;

public final class IndexResolver extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function1<String, String> {
    public static final IndexResolver instance = new IndexResolver();

    public IndexResolver() {
        super(1);
    }

    @Override
    public String invoke(String o) {
        String str = (String) o;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "it");
        IndexListDecoder indexListDecoder = IndexListDecoder.instance;
        List<String> table = IndexListDecoder.table.getValue();
        // Empty or non-numeric pieces, such as the one after a trailing ';', throw
        // NumberFormatException, and indexes outside the list make get throw.
        int key = Integer.parseInt(str);
        return (String) table.get(key);
    }
}
