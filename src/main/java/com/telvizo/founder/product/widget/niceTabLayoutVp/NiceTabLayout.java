package com.telvizo.founder.product.widget.niceTabLayoutVp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The scrolling tab strip over a ViewPager. Pager adapters give each tab's icon through
 * {@link PageIconProvider}.
 */
public class NiceTabLayout extends HorizontalScrollView {

    /** Gives the icon shown on the tab of each page. */
    public interface PageIconProvider {
        int getPageIconResId(int position);
    }

    public NiceTabLayout(Context context) {
        super(context);
    }

    public NiceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
