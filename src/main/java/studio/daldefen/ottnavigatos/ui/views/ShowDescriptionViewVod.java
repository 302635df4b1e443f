/*
 * A ShowDescriptionView variant that supplies the show_desc_view_vod layout and makes media
 * resizing and the large-preview toggle no-ops, so neither changes this view.
 */
package studio.daldefen.ottnavigatos.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import studio.daldefen.ottnavigatos.R;

public final class ShowDescriptionViewVod extends ShowDescriptionView {
    @Override public int getLayoutId() {
        return R.layout.show_desc_view_vod;
    }

    @Override public void updateMediaSizes() {
    }

    @Override public void setLargePreview(boolean large) {
    }

    public ShowDescriptionViewVod(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }
}
