package com.telvizo.founder.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A small drawn check box: a rounded square outlined in the border colour, filled with the
 * checked colour and a white tick when checked. The screen flips it in its click listener.
 */
public class CheckBoxSample extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final Path tick = new Path();
    private int borderColor = Color.GRAY;
    private int checkedColor = Color.GRAY;
    private int size;
    private boolean checked;

    public CheckBoxSample(Context context) {
        this(context, null);
    }

    public CheckBoxSample(Context context, AttributeSet attrs) {
        super(context, attrs);
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        setClickable(true);
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setCheckedColor(int color) {
        checkedColor = color;
        invalidate();
    }

    /** Sets the box's side in pixels. */
    public void setSize(int px) {
        size = px;
        requestLayout();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = Math.min(Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()), size);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2f;
        float stroke = Math.max(1f, side / 12f);
        box.set(left + stroke / 2, top + stroke / 2, left + side - stroke / 2, top + side - stroke / 2);
        float radius = side / 6f;
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(checkedColor);
            canvas.drawRoundRect(box, radius, radius, paint);
            tick.reset();
            tick.moveTo(left + side * 0.25f, top + side * 0.52f);
            tick.lineTo(left + side * 0.43f, top + side * 0.70f);
            tick.lineTo(left + side * 0.76f, top + side * 0.33f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke * 1.5f);
            paint.setColor(Color.WHITE);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(borderColor);
            canvas.drawRoundRect(box, radius, radius, paint);
        }
    }
}
