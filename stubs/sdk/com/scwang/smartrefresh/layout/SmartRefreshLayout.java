// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh:SmartRefreshLayout; no served
// artifact). Pull-down refresh is SwipeRefreshLayout's own; load-more starts when the user drags
// upwards while the content cannot scroll further down, shows the footer at the bottom and ends
// with finishLoadmore (or finishLoadmoreWithNoMoreData, which holds until the next refresh).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

/**
 * Extends SwipeRefreshLayout in this stub, whereas the library's SmartRefreshLayout is a ViewGroup
 * of its own that measures and lays out header, content and footer itself.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private final View spinner;
    private final int touchSlop;
    // Named in full: inside this class the simple name is SwipeRefreshLayout's own listener type.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private View footer;
    private boolean loadmoreEnabled = true;
    private boolean loadingMore;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The only child so far is SwipeRefreshLayout's own spinner; the content comes after it.
        spinner = getChildAt(0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                noMoreData = false;
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && downY - event.getY() > touchSlop) {
            View content = content();
            if (content != null && !content.canScrollVertically(1)) {
                startLoadmore();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void startLoadmore() {
        if (!loadmoreEnabled || noMoreData || loadingMore || isRefreshing() || loadmoreListener == null) {
            return;
        }
        loadingMore = true;
        if (footer != null) {
            footer.setVisibility(VISIBLE);
        }
        loadmoreListener.onLoadmore(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (footer != null && footer.getVisibility() != GONE) {
            footer.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (footer != null && footer.getVisibility() != GONE) {
            int height = bottom - top;
            footer.layout(0, height - footer.getMeasuredHeight(), right - left, height);
        }
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        setEnabled(enable);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        loadmoreEnabled = enable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    /**
     * The header argument is dropped in this stub, unlike SmartRefreshLayout, which adds the
     * header's view to the layout and shows it while a refresh runs.
     */
    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        // SwipeRefreshLayout's spinner does the header's work.
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer.getView();
        this.footer.setVisibility(loadingMore ? VISIBLE : GONE);
        addView(this.footer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loadingMore = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmoreWithNoMoreData() {
        finishLoadmore();
        noMoreData = true;
        return this;
    }
}
