package com.telvizo.founder.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bump that a large bottom-bar icon stands on, sticking out above the bar: a half disc filled
 * with a top-to-bottom gradient of the two colours set.
 */
public class OutView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int startColor = 0xFFEFEFEF;
    private int endColor = 0xFFFFFFFF;

    public OutView(Context context) {
        super(context);
    }

    public OutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the gradient's top and bottom colours. */
    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = Math.min(width / 2f, height);
        paint.setShader(new LinearGradient(0, height - radius, 0, height, startColor, endColor, Shader.TileMode.CLAMP));
        oval.set(width / 2f - radius, height - radius, width / 2f + radius, height + radius);
        canvas.drawArc(oval, 180, 180, true, paint);
    }
}
