// Stand-in for material-icon-lib's MaterialIconView (net.steamcrafted:materialiconlib, served by no
// registry here): shows each icon as a plain solid circle, one colour per icon, so icons and the two
// states of a check mark tell apart.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {
    public MaterialIconView(Context context) {
        super(context);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.getPaint().setColor(Color.HSVToColor(new float[]{icon.ordinal() * 137.5f % 360f, 0.6f, 0.9f}));
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        shape.setIntrinsicWidth(size);
        shape.setIntrinsicHeight(size);
        setImageDrawable(shape);
        setContentDescription(icon.name());
    }
}
