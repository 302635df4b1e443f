/*
 * Reads one JSON field per call and uses the field name to decide what to do with the value the
 * shared reader in the holder is positioned on. category_name and category_id are stored as
 * strings into the shared category object, and every other field, parent_id included, is skipped.
 * The caller must already have consumed the field name, so each call consumes exactly one value.
 */
package app.iptv.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CategoryParser extends Lambda<Unit> implements Function1<String, Unit> {
    public final CatalogLoader.CategoryData category;
    public final JsonReaderHolder holder;

    public CategoryParser(JsonReaderHolder jsonReaderHolder, CatalogLoader.CategoryData categoryData) {
        super(1);
        this.holder = jsonReaderHolder;
        this.category = categoryData;
    }

    @Override
    public Unit invoke(String name) {
        try {
            String fieldName = name;
            // The switch matches on the hash first, but the equals check inside each case still
            // decides. A different name that has the same hash falls out of the case and is
            // skipped below.
            switch (fieldName.hashCode()) {
                case 338683180:
                    if (fieldName.equals("category_name")) {
                        this.category.name = this.holder.reader.nextString();
                        return Unit.INSTANCE;
                    }
                    break;
                case 1537780732:
                    if (fieldName.equals("category_id")) {
                        this.category.id = this.holder.reader.nextString();
                        return Unit.INSTANCE;
                    }
                    break;
                case 2070327504:
                    if (fieldName.equals("parent_id")) {
                        this.holder.reader.skipValue();
                        return Unit.INSTANCE;
                    }
                    break;
            }
            // The value of an unknown field must still be consumed. Otherwise the next read of a
            // field name would land on this value and break the rest of the object.
            this.holder.reader.skipValue();
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Checked reader exceptions, such as IOException, reach the caller unchanged and
            // unwrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    // Пробрасывает проверяемые исключения чтения JSON без объявления в сигнатуре
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable itself is thrown. The
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
