/*
 * The adapter and the banner point at each other, so a change announced on the adapter reaches
 * rebuild. rebuild clears the views, restarts at item 0 and fills the first view. Rolling needs
 * both setOnlist(true) and the view being attached. The roll runnable then binds the hidden view
 * to the next position before flipping to it, and re-posts itself.
 */
package com.telvizo.founder.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * A one-line banner that rolls through its adapter's items: every few seconds the next item
 * slides up into view. Two views are made by the adapter and reused in turn.
 */
public class TextBanner extends ViewFlipper {

    /** The banner's items: how many, the view for one, and how to fill it. */
    public abstract static class BannerAdapter {

        /**
         * Set by setAdapter, and cleared when another adapter replaces this one, so an old
         * adapter's notify no longer rebuilds this banner.
         */
        private TextBanner banner;

        public abstract int getCount();

        public abstract View createView(ViewGroup parent);

        public abstract void bindView(View view, int position);

        /** Rebuilds the banner from the adapter's current items. */
        public void notifyDataSetChanged() {
            if (banner != null) {
                banner.rebuild();
            }
        }
    }

    private static final long ROLL_INTERVAL_MS = 3000;
    private static final long SLIDE_MS = 500;

    private BannerAdapter adapter;
    private int position;
    private boolean rolling;
    private final Runnable rollNext = new Runnable() {
        @Override
        public void run() {
            // With fewer than two items or views the chain ends here without re-posting, so only a
            // later scheduleRoll starts it again.
            if (adapter == null || adapter.getCount() < 2 || getChildCount() < 2) {
                return;
            }
            // The position wraps round: with 3 items it goes 0, 1, 2, 0. The child after the
            // displayed one (mod 2) is the hidden one, and it is filled just before it slides in.
            position = (position + 1) % adapter.getCount();
            adapter.bindView(getChildAt((getDisplayedChild() + 1) % getChildCount()), position);
            showNext();
            postDelayed(this, ROLL_INTERVAL_MS);
        }
    };

    public TextBanner(Context context) {
        this(context, null);
    }

    public TextBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    public void setAdapter(BannerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.banner = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.banner = this;
        }
        rebuild();
    }

    /** Starts (true) or stops (false) rolling through the items. */
    public void setOnlist(boolean rolling) {
        this.rolling = rolling;
        scheduleRoll();
    }

    private void rebuild() {
        // Cancels a pending roll first, because the position and the children it would use are
        // about to be replaced.
        removeCallbacks(rollNext);
        removeAllViews();
        position = 0;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // One item gets one view and never rolls; two or more items share two views.
        int views = Math.min(2, adapter.getCount());
        for (int i = 0; i < views; i++) {
            addView(adapter.createView(this));
        }
        adapter.bindView(getChildAt(0), 0);
        setDisplayedChild(0);
        scheduleRoll();
    }

    private void scheduleRoll() {
        removeCallbacks(rollNext);
        // The attached check keeps callbacks off a detached view; onAttachedToWindow calls this
        // again to resume.
        if (rolling && isAttachedToWindow()) {
            postDelayed(rollNext, ROLL_INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(rollNext);
        super.onDetachedFromWindow();
    }

    private static Animation slide(float fromY, float toY) {
        // Moves by fractions of the view's own height: the incoming view goes from 1 (one height
        // below) to 0, and the outgoing view from 0 to -1 (one height above).
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(SLIDE_MS);
        return animation;
    }
}
