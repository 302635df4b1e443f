/*
 * Turns a ';'-separated list of decimal indexes into space-joined words by looking each index up
 * in a shared table that is built once, on first use. decode splits the input lazily, maps each
 * piece through IndexResolver, and joins the results itself in a StringBuilder.
 */
package app.text.index;

import java.util.Iterator;
import java.util.List;

public final class IndexListDecoder {
    public static final IndexListDecoder instance = new IndexListDecoder();
    /**
     * Holds the lookup list. The lazy wrapper runs IndexTableLoader.instance only on the first
     * getValue call, which IndexResolver makes, and reuses the list after that.
     */
    public static final kotlin.Lazy<List<String>> table = kotlin.LazyKt.lazy(IndexTableLoader.instance);

    // Replaces each ';'-separated index with its table entry and joins the entries with spaces.
    public final String decode(String s) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(s, "encoded");
        // Input without ';' is returned untouched, so a lone index such as "5" is never looked up.
        if (!kotlin.text.StringsKt.contains(s, ';', false)) {
            return s;
        }
        // Nothing is resolved yet: each piece is parsed and looked up only when the loop below
        // pulls it, so a bad piece throws partway through the join.
        kotlin.sequences.Sequence result = kotlin.sequences.SequencesKt.map(kotlin.text.StringsKt.splitToSequence(s, new char[]{';'}, false, 0), IndexResolver.instance);

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "$this$joinToString");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(" ", "separator");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("", "prefix");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("", "postfix");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("...", "truncated");
        StringBuilder buffer = new StringBuilder();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "$this$joinTo");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(buffer, "buffer");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(" ", "separator");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("", "prefix");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("", "postfix");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("...", "truncated");
        buffer.append((CharSequence) "");
        int count = 0;
        Iterator<? extends String> iterator = ((kotlin.sequences.Sequence) result).iterator();
        while (true) {
            Iterator<? extends String> mappedIterator = iterator;
            if (!mappedIterator.hasNext()) {
                break;
            }
            Object element = mappedIterator.next();
            count++;
            // The separator goes before every element but the first. For "0;2" with the table [a,
            // b, c], the loop appends "a" and then " c", giving "a c".
            if (count > 1) {
                buffer.append((CharSequence) " ");
            }
            kotlin.text.StringsKt.appendElement(buffer, element, null);
        }
        buffer.append((CharSequence) "");
        String result2 = buffer.toString();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result2, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
        return result2;
    }
}
