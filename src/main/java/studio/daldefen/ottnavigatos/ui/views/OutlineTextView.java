/*
 * Draws text with a coloured outline by rendering it twice per frame: a stroke pass in the outline
 * colour, then the normal fill on top. Outline colour and width come from styled attributes read
 * once in the constructor, and a flag blocks invalidation while colours are swapped mid-draw.
 */
package studio.daldefen.ottnavigatos.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import app.ott.core.util.OutlineAttrs;

import androidx.appcompat.widget.AppCompatTextView;

public class OutlineTextView extends AppCompatTextView {
    public boolean drawingOutline;
    public final ColorStateList outlineColors;
    public final int outlineWidth;

    public OutlineTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4);
    }

    public OutlineTextView(Context context, AttributeSet attributeSet, int i, int i2) {
        // Mask bit 2 would drop the attribute set and bit 4 forces style 0; the two-argument
        // constructor passes 4, so it keeps attributeSet and uses style 0.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    // Suppress invalidation while the text colour is switched for the outline pass
    @Override
    public void invalidate() {
        // setTextColor inside onDraw calls invalidate(); swallowing that call keeps the colour
        // swap from scheduling another frame and redrawing endlessly.
        if (!this.drawingOutline) {
            super.invalidate();
        }
    }

    private OutlineTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        ColorStateList valueOf;
        if (isInEditMode()) {
            this.outlineWidth = 0;
            valueOf = ColorStateList.valueOf(-1);
        } else {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, OutlineAttrs.STYLEABLE);
            // Attribute index 0 is the outline colour, defaulting to the current text colour;
            // index 1 is the width in pixels, defaulting to 0, which turns the outline off.
            int color = obtainStyledAttributes.getColor(0, getCurrentTextColor());
            this.outlineWidth = obtainStyledAttributes.getDimensionPixelSize(1, 0);
            valueOf = ColorStateList.valueOf(color);
            obtainStyledAttributes.recycle();
        }
        this.outlineColors = valueOf;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.outlineWidth == 0 || getText().length() == 0 || isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        // Stroke pass in the outline colour, then the normal fill pass on top
        this.drawingOutline = true;
        ColorStateList textColors = getTextColors();
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeMiter(10.0f);
        setTextColor(this.outlineColors);
        paint.setStrokeWidth((float) this.outlineWidth);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        // The colour list saved before the swap is restored so the fill pass uses it; the stroke
        // is centred on glyph edges, so the fill covers its inner half.
        setTextColor(textColors);
        this.drawingOutline = false;
        super.onDraw(canvas);
    }
}
