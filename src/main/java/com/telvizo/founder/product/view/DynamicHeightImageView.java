package com.telvizo.founder.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView whose height is its measured width times the height ratio (when one is set). */
public class DynamicHeightImageView extends ImageView {

    private double heightRatio;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets height / width; 0 or less lets the view measure as a plain ImageView. */
    public void setHeightRatio(double ratio) {
        if (heightRatio != ratio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) Math.round(width * heightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
