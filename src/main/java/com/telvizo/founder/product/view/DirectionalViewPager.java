package com.telvizo.founder.product.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that turns its pages sideways (the default) or up and down. Vertical paging lays
 * each page over the horizontal slot and moves it vertically instead, and hands the pager touch
 * events with x and y swapped, so a vertical swipe turns the page.
 */
public class DirectionalViewPager extends ViewPager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = HORIZONTAL;

    public DirectionalViewPager(Context context) {
        super(context);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** {@link #HORIZONTAL} or {@link #VERTICAL}. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (orientation == VERTICAL) {
            setOverScrollMode(OVER_SCROLL_NEVER);
            setPageTransformer(true, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(page.getHeight() * position);
                }
            });
        } else {
            setPageTransformer(false, null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (orientation != VERTICAL) {
            return super.onInterceptTouchEvent(ev);
        }
        float x = ev.getX();
        float y = ev.getY();
        swapXY(ev);
        boolean intercepted = super.onInterceptTouchEvent(ev);
        ev.setLocation(x, y);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (orientation != VERTICAL) {
            return super.onTouchEvent(ev);
        }
        float x = ev.getX();
        float y = ev.getY();
        swapXY(ev);
        boolean handled = super.onTouchEvent(ev);
        ev.setLocation(x, y);
        return handled;
    }

    /** Maps the event's y (as a share of the height) onto x (as a share of the width) and back. */
    private void swapXY(MotionEvent ev) {
        float width = Math.max(1, getWidth());
        float height = Math.max(1, getHeight());
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
    }
}
