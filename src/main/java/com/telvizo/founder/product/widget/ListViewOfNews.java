package com.telvizo.founder.product.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvizo.founder.product.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The news list: a ListView with a pull-to-refresh header and a load-more callback.
 * <p>
 * Pulling the first row down shows the header; releasing it once the whole header shows calls
 * {@link OnRefreshListener#onRefresh()} and keeps the header spinning until
 * {@link #onRefreshComplete()}. When a scroll comes to rest on the last row (a footer included),
 * {@link OnGetBottomListener#onGetBottom()} is called. {@link #startRefresh()} only shows the
 * spinning header, for loads the screen starts itself. The header is the list's first header
 * view, so adapter positions are list positions less one.
 */
public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {

    /** Told when the user pulls the list down and releases it to refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** The refresh listener under the name most screens implement. */
    public interface LoadMoreListener extends OnRefreshListener {
    }

    /**
     * Told when a scroll stops on the last row. A screen overrides onGetBottom, or onLoadMore,
     * which onGetBottom calls unless it is overridden.
     */
    public interface OnGetBottomListener {
        default void onGetBottom() {
            onLoadMore();
        }

        default void onLoadMore() {
        }
    }

    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    /** Finger travel per pixel of header pulled into view. */
    private static final float PULL_RATIO = 2f;
    private static final String PREFS_NAME = "ListViewOfNews";

    private final LinearLayout headerView;
    private final ProgressBar headerProgress;
    private final TextView headerState;
    private final TextView headerTime;
    private final int headerHeight;

    private int state = STATE_DONE;
    private float pullStartY = -1;
    private int columnId = -1;
    private OnRefreshListener refreshListener;
    private OnGetBottomListener bottomListener;
    private OnScrollListener outerScrollListener;

    public ListViewOfNews(Context context) {
        this(context, null);
    }

    public ListViewOfNews(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListViewOfNews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(10);
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.HORIZONTAL);
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(0, padding, 0, padding);

        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        headerView.addView(headerProgress);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(padding, 0, padding, 0);
        headerState = new TextView(context);
        headerState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headerState.setTextColor(getResources().getColor(R.color.text_color_666));
        texts.addView(headerState);
        headerTime = new TextView(context);
        headerTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        headerTime.setTextColor(getResources().getColor(R.color.text_color_999));
        headerTime.setVisibility(View.GONE);
        texts.addView(headerTime);
        headerView.addView(texts);

        headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = headerView.getMeasuredHeight();
        addHeaderView(headerView, null, false);
        setState(STATE_DONE);
        super.setOnScrollListener(this);
    }

    /** Sets who is told when the user pulls to refresh. */
    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Sets who is told when a scroll stops on the last row. */
    public void setOnGetBottomListener(OnGetBottomListener listener) {
        bottomListener = listener;
    }

    /**
     * Shows the header's "last updated" time of this column; the time is saved whenever a refresh
     * of the column completes.
     */
    public void setDateByColumnId(int columnId) {
        this.columnId = columnId;
        long time = prefs().getLong(timeKey(), 0);
        if (time > 0) {
            String when = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
            headerTime.setText(getContext().getString(R.string.pull_to_refresh_updated_at, when));
            headerTime.setVisibility(View.VISIBLE);
        } else {
            headerTime.setVisibility(View.GONE);
        }
    }

    /** Tints the header's spinner and its texts. */
    public void setLoadingColors(int progressColor, int textColor) {
        headerProgress.setIndeterminateTintList(ColorStateList.valueOf(progressColor));
        headerState.setTextColor(textColor);
        headerTime.setTextColor(textColor);
    }

    /** Shows the spinning header for a load the screen started itself; no listener is called. */
    public void startRefresh() {
        setState(STATE_REFRESHING);
    }

    /** Same as {@link #startRefresh()}. */
    public void showRefreshing() {
        startRefresh();
    }

    /** Ends a refresh or a page load: the header hides and the column's update time is saved. */
    public void onRefreshComplete() {
        if (state == STATE_REFRESHING && columnId != -1) {
            prefs().edit().putLong(timeKey(), System.currentTimeMillis()).apply();
            setDateByColumnId(columnId);
        }
        setState(STATE_DONE);
    }

    /** Same as {@link #onRefreshComplete()}. */
    public void stopRefresh() {
        onRefreshComplete();
    }

    /** Same as {@link #onRefreshComplete()}. */
    public void finishRefresh() {
        onRefreshComplete();
    }

    /** Same as {@link #onRefreshComplete()}. */
    public void onLoadComplete() {
        onRefreshComplete();
    }

    /** Same as {@link #onRefreshComplete()}. */
    public void onLoadMoreComplete() {
        onRefreshComplete();
    }

    /** Same as {@link #onRefreshComplete()}. */
    public void finishLoading() {
        onRefreshComplete();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        outerScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_REFRESHING) {
                    break;
                }
                if (pullStartY < 0 && atTop()) {
                    pullStartY = ev.getY();
                }
                if (pullStartY >= 0) {
                    int pulled = (int) ((ev.getY() - pullStartY) / PULL_RATIO);
                    if (pulled > 0) {
                        headerView.setPadding(0, pulled - headerHeight + headerView.getPaddingBottom(), 0,
                                headerView.getPaddingBottom());
                        setState(pulled >= headerHeight ? STATE_RELEASE : STATE_PULL);
                        return true;
                    } else if (state != STATE_DONE) {
                        setState(STATE_DONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pullStartY = -1;
                if (state == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && refreshListener != null) {
                    setState(STATE_REFRESHING);
                    refreshListener.onRefresh();
                    return true;
                } else if (state == STATE_PULL || state == STATE_RELEASE) {
                    setState(STATE_DONE);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == SCROLL_STATE_IDLE && bottomListener != null && state != STATE_REFRESHING
                && getCount() > getHeaderViewsCount() && getLastVisiblePosition() == getCount() - 1) {
            bottomListener.onGetBottom();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** True while the header row is the first one shown and nothing is scrolled above it. */
    private boolean atTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    private void setState(int newState) {
        state = newState;
        int bottom = headerView.getPaddingBottom();
        switch (newState) {
            case STATE_REFRESHING:
                headerView.setPadding(0, bottom, 0, bottom);
                headerProgress.setVisibility(View.VISIBLE);
                headerState.setText(R.string.pull_to_refresh_refreshing);
                break;
            case STATE_RELEASE:
                headerProgress.setVisibility(View.GONE);
                headerState.setText(R.string.pull_to_refresh_release);
                break;
            case STATE_PULL:
                headerProgress.setVisibility(View.GONE);
                headerState.setText(R.string.pull_to_refresh_pull);
                break;
            default:
                headerView.setPadding(0, -headerHeight + bottom, 0, bottom);
                headerProgress.setVisibility(View.GONE);
                headerState.setText(R.string.pull_to_refresh_pull);
                break;
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String timeKey() {
        return "refresh_time_" + columnId;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
