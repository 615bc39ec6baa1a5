package com.telvizo.founder.product.widget.RollViewPager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager adapter that goes round: with two or more items it reports many laps of them, so the
 * pager can be swiped on in either direction, and pager position p shows item p % getItemCount().
 * Subclasses give the item count and build each item's view.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    /** Laps of the items the pager can travel; it starts in the middle one. */
    static final int LAPS = 400;

    private final RollPagerView viewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.viewPager = viewPager;
    }

    /** The number of real items. */
    public abstract int getItemCount();

    /** Builds the view of real item position (0..getItemCount()-1). */
    public abstract View createItemView(ViewGroup container, int position);

    @Override
    public int getCount() {
        int items = getItemCount();
        return items > 1 ? items * LAPS : items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int items = getItemCount();
        View view = createItemView(container, items > 0 ? position % items : position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Rebuild every page when the items change.
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (viewPager != null) {
            viewPager.moveToFirstItem();
        }
    }
}
