package com.telvizo.founder.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.List;

/**
 * The help screen's background: one drawable per page, cross-faded while the pages are swiped.
 * The page's drawable fades out as the swipe offset (setmDegree, 0..1) grows, and the next page's
 * drawable fades in.
 */
public class ActivityBackgroundImage extends ImageView {

    private List<Drawable> mDrawableLists;
    private int mPosition;
    private float mDegree;

    public ActivityBackgroundImage(Context context) {
        super(context);
    }

    public ActivityBackgroundImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmDrawableLists(List<Drawable> drawables) {
        mDrawableLists = drawables;
        invalidate();
    }

    public void setmPosition(int position) {
        mPosition = position;
    }

    public void setmDegree(float degree) {
        mDegree = degree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawableLists == null || mDrawableLists.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        drawPage(canvas, mPosition, 1f - mDegree);
        drawPage(canvas, mPosition + 1, mDegree);
    }

    private void drawPage(Canvas canvas, int index, float alpha) {
        if (index < 0 || index >= mDrawableLists.size() || alpha <= 0f) {
            return;
        }
        Drawable drawable = mDrawableLists.get(index).mutate();
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.setAlpha(Math.round(alpha * 255));
        drawable.draw(canvas);
    }
}
