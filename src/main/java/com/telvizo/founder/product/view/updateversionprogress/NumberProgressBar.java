/*
 * Draws a one-line bar whose split point moves with progress over max, with the whole-number
 * percentage written in the gap between the reached and unreached segments. setMax and setProgress
 * only store values and invalidate. onMeasure sizes the height to the text, and onDraw works out
 * every position from the current size and text width.
 */
package com.telvizo.founder.product.view.updateversionprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.telvizo.founder.product.R;

/**
 * A horizontal download bar with its percentage written at the reached end: the reached part in
 * the theme colour, then "NN%", then the rest in grey.
 */
public class NumberProgressBar extends View {

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textGap;
    private int max = 100;
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in pixels from density: at density 3 the bar is 6px thick and the gaps beside
        // the text are 12px.
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        textGap = 4 * density;
        int theme = getResources().getColor(R.color.theme_color);
        reachedPaint.setColor(theme);
        unreachedPaint.setColor(getResources().getColor(R.color.color_ccc));
        textPaint.setColor(theme);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setMax(int max) {
        // A non-positive max is ignored, so the division by max in onDraw never meets zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /** Sets the progress, kept between 0 and max. */
    public void setProgress(int progress) {
        // Out-of-range input is clamped: with max 100, -5 stores 0 and 130 stores 100.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height wants exactly one line of text plus vertical padding; the width takes
        // whatever size the parent spec gives.
        int textHeight = (int) (textPaint.descent() - textPaint.ascent());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(textHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer percent, rounded down: progress 37 of max 200 gives 3700 / 200 = 18, so "18%".
        String text = (progress * 100 / max) + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        // The bar's length excludes the text and a gap on each side, so the text always fits; a
        // 300px width with no padding, 30px of text and 12px gaps leaves 246px.
        float usable = right - left - textWidth - 2 * textGap;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // reachedEnd moves across usable in proportion; at 50 of 100 it is left + 123 in the 246px
        // case.
        float reachedEnd = left + usable * progress / max;
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        // At zero no reached segment is drawn, and the text starts at the left edge instead of a
        // gap after the bar.
        float textX = progress > 0 ? reachedEnd + textGap : left;
        // ascent is negative, so subtracting half of descent + ascent centres the glyphs on
        // centerY.
        canvas.drawText(text, textX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textX + textWidth + textGap;
        // At full progress the text ends one gap short of right, so unreachedStart equals right
        // and no grey segment is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
