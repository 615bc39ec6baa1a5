// Stand-in for MZBannerView 2.x (com.github.pinguo-zhouwei:MZBannerView; no served artifact): a
// paging banner on a support ViewPager. Pages come from the app's holders, loop round when looping
// is on, turn by themselves every few seconds between start() and pause() (not while touched), and
// a row of dots shows the current page.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages come from the holders and turn by themselves every three seconds between start() and
 * pause(). Unlike the library, this stub reads none of the banner's own XML attributes, so looping
 * and the page scaling are set only through the setters. The dots also stay blank until
 * setIndicatorRes gives them images, whereas the library draws default dots of its own.
 */
public class MZBannerView<T> extends FrameLayout {

    private static final int DELAY_MILLIS = 3000;
    /** Rounds of the page list a looping banner offers in each direction. */
    private static final int LOOP_ROUNDS = 500;

    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final List<T> pages = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder<T>> creator;
    private boolean loop = true;
    private boolean running;
    private int unselectedRes;
    private int selectedRes;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (!running || pages.size() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(next < viewPager.getAdapter().getCount() ? next : 0);
            postDelayed(this, DELAY_MILLIS);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setClipToPadding(false);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(8);
        indicatorContainer.setPadding(padding, padding, padding, padding);
        addView(indicatorContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        setHasScaleAnimation(true);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private int realPosition(int position) {
        return pages.isEmpty() ? 0 : position % pages.size();
    }

    public void setPages(List<T> data, MZHolderCreator<? extends MZViewHolder<T>> creator) {
        pages.clear();
        if (data != null) {
            pages.addAll(data);
        }
        this.creator = creator;
        final boolean looping = loop && pages.size() > 1;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return looping ? pages.size() * LOOP_ROUNDS * 2 : pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int real = realPosition(position);
                MZViewHolder<T> holder = MZBannerView.this.creator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), real, pages.get(real));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(looping ? pages.size() * LOOP_ROUNDS : 0, false);
        indicatorContainer.removeAllViews();
        if (pages.size() > 1) {
            int size = dp(6);
            for (int i = 0; i < pages.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(dp(3), 0, dp(3), 0);
                indicatorContainer.addView(new ImageView(getContext()), params);
            }
        }
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        int real = realPosition(position);
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            int res = i == real ? selectedRes : unselectedRes;
            ImageView dot = (ImageView) indicatorContainer.getChildAt(i);
            if (res != 0) {
                dot.setImageResource(res);
            }
        }
    }

    /** Starts turning the pages by themselves. */
    public void start() {
        pause();
        running = true;
        postDelayed(turnPage, DELAY_MILLIS);
    }

    /** Stops turning the pages by themselves. */
    public void pause() {
        running = false;
        removeCallbacks(turnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (running) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(turnPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(turnPage);
                postDelayed(turnPage, DELAY_MILLIS);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /** The images (or colours) of the dots of the other pages and of the current page. */
    public void setIndicatorRes(int unselectedRes, int selectedRes) {
        this.unselectedRes = unselectedRes;
        this.selectedRes = selectedRes;
        showIndicator(viewPager.getCurrentItem());
    }

    /** The left and right insets of the pages, so that the neighbouring pages show at the sides. */
    public void setPagePadding(int left, int right) {
        viewPager.setPadding(left, 0, right, 0);
    }

    /** Whether the pages go round (takes effect at the next setPages). */
    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** Whether the side pages are drawn smaller than the current one. */
    public void setHasScaleAnimation(boolean scale) {
        viewPager.setPageTransformer(false, scale ? new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float factor = 1f - 0.1f * Math.min(1f, Math.abs(position));
                page.setScaleY(factor);
            }
        } : null);
    }
}
