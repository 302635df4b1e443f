package app.ott.core.util;

import studio.daldefen.ottnavigatos.R;

/** OutlineTextView's attributes: [0] the outline colour, [1] the outline width. */
public final class OutlineAttrs {
    public static final int[] STYLEABLE = R.styleable.OutlineTextView;

    private OutlineAttrs() {
    }
}
