package com.telvizo.founder.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telvizo.founder.product.R;

/** The round backing of the ask button: a disc in the colour set (the theme colour, or grey). */
public class RoundBackChange extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundBackChange(Context context) {
        this(context, null);
    }

    public RoundBackChange(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.theme_color));
    }

    public void setBackColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
