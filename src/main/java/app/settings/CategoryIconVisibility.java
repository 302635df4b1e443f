package app.settings;

/** The visibility value that shows a category entry's own icon in the channel manager. */
public final class CategoryIconVisibility {
    public static final CategoryIconVisibility INSTANCE = new CategoryIconVisibility();

    private CategoryIconVisibility() {
    }
}
