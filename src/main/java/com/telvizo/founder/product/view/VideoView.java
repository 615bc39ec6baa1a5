package com.telvizo.founder.product.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-screen video of the splash and cover pages: the platform VideoView, stretched to the
 * whole area its parent gives it instead of keeping the video's aspect ratio.
 */
public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
