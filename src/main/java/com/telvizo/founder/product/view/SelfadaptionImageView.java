package com.telvizo.founder.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width: with a ratio set (width / height, for example
 * 1.78 for 16:9) the height is the measured width divided by it.
 */
public class SelfadaptionImageView extends ImageView {

    private double ratio;

    public SelfadaptionImageView(Context context) {
        super(context);
    }

    public SelfadaptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfadaptionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets width / height; 0 or less lets the view measure as a plain ImageView. */
    public void setRatio(double ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) Math.round(width / ratio));
        }
    }
}
