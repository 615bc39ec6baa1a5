package com.telvizo.founder.product.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The news list's pull-to-refresh and load-more rules, which every list screen relies on. */
@RunWith(RobolectricTestRunner.class)
public class ListViewOfNewsTest {

    private Activity activity;
    private ListViewOfNews list;
    private int refreshes;
    private int pagesLoaded;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListViewOfNews(activity);
        list.setonRefreshListener(new ListViewOfNews.LoadMoreListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        // Like the comment lists: only onLoadMore is written, onGetBottom reaches it.
        list.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
            @Override
            public void onLoadMore() {
                pagesLoaded++;
            }
        });
    }

    private void show(int rows) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            items.add("news " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pull(float distance) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 10 + distance / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 10 + distance, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
    }

    @Test
    public void releasingAPullPastTheHeaderRefreshesOnce() {
        show(3);
        pull(600);
        assertEquals(1, refreshes);
        // while it refreshes another pull is ignored; after completion a pull refreshes again
        pull(600);
        assertEquals(1, refreshes);
        list.onRefreshComplete();
        pull(600);
        assertEquals(2, refreshes);
    }

    @Test
    public void aShortPullOrAScreenStartedRefreshCallsNobody() {
        show(3);
        pull(4);
        list.startRefresh();
        list.onRefreshComplete();
        assertEquals(0, refreshes);
    }

    @Test
    public void aScrollRestingOnTheLastRowLoadsTheNextPage() {
        show(3);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, pagesLoaded);
    }

    @Test
    public void aScrollRestingAboveTheLastRowOrDuringARefreshLoadsNothing() {
        show(200);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.setSelection(199);
        shadowOf(Looper.getMainLooper()).idle();
        list.startRefresh();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, pagesLoaded);
    }
}
