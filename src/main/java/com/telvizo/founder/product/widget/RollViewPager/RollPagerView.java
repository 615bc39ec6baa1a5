package com.telvizo.founder.product.widget.RollViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.telvizo.founder.product.R;

/**
 * The rolling carousel of a column header: a ViewPager that turns to the next page every few
 * seconds while it is on screen and not being touched. With a {@link LoopPagerAdapter} it starts
 * on the first item in the middle lap, so it can be swiped either way.
 */
public class RollPagerView extends FrameLayout {

    private static final long PLAY_DELAY_MS = 4000;

    private final ViewPager viewPager;
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            schedule();
        }
    };
    private boolean attached;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        moveToFirstItem();
        schedule();
    }

    /** The carousel's width / height (the header aspect ratio of the app's settings). */
    public double getRatio() {
        try {
            return Double.parseDouble(getResources().getString(R.string.headrviewAspectRatio));
        } catch (NumberFormatException e) {
            return 1.78;
        }
    }

    /** Shows the first item, in the middle lap of a looping adapter. */
    void moveToFirstItem() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof LoopPagerAdapter) {
            int items = ((LoopPagerAdapter) adapter).getItemCount();
            if (items > 1 && adapter.getCount() > items) {
                viewPager.setCurrentItem(items * (LoopPagerAdapter.LAPS / 2), false);
            }
        }
    }

    private void schedule() {
        removeCallbacks(turnPage);
        if (attached) {
            postDelayed(turnPage, PLAY_DELAY_MS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(turnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
