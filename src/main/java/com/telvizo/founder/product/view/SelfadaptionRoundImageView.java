/*
 * Clips the ratio-sized image to a rounded rectangle. The corner radius is turned from dp into
 * pixels once, in the constructor. Each draw rebuilds the clip path for the current size before
 * ImageView draws inside it.
 */
package com.telvizo.founder.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

/** A {@link SelfadaptionImageView} with rounded corners (4 dp, or the radius a subclass gives). */
public class SelfadaptionRoundImageView extends SelfadaptionImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public SelfadaptionRoundImageView(Context context) {
        this(context, null);
    }

    public SelfadaptionRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 4);
    }

    protected SelfadaptionRoundImageView(Context context, AttributeSet attrs, int radiusDp) {
        super(context, attrs);
        // Stored in pixels; for example 4 dp at density 2 gives 8 px.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Saving and restoring around the clip keeps it from reaching whatever is drawn after the
        // image.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
