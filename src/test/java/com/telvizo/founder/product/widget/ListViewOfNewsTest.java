package com.telvizo.founder.product.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.home.ui.ColumnFragmentActivity;
import com.telvizo.founder.product.testing.AppDriver;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The news list asks for no refresh when a pull is let go before the header is fully out, and for
 * no page when a scroll rests above the last row: shown on a column's list (NewsColumnListFragment
 * in ColumnFragmentActivity, as ColumnUtil opens it) against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListViewOfNewsTest {

    private ListViewOfNews list;

    @Before
    public void openTheColumnList() throws Exception {
        AppDriver.startServer();
        ColumnFragmentActivity screen = AppDriver.openColumn(
                Column.objectFromData(StandInServer.store().column(12).toString()));
        list = (ListViewOfNews) screen.findViewById(R.id.newslist_fragment);
        int[] last = {-1};
        int[] same = {0};
        assertTrue(AppDriver.pump(() -> {
            int now = rows();
            same[0] = now > 0 && now == last[0] && !header().equals(refreshingText())
                    && RetrofitClient.getClient().dispatcher().runningCallsCount() == 0 ? same[0] + 1 : 0;
            last[0] = now;
            return same[0] >= 10;
        }));
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void aPullLetGoBeforeTheHeaderIsOutSpringsBackWithoutARefresh() {
        drag(20);
        assertEquals(list.getContext().getString(R.string.pull_to_refresh_pull), header());
    }

    @Test
    public void aScrollRestingAboveTheLastRowAsksForNoPage() {
        int firstPage = rows();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        int[] rounds = {0};
        AppDriver.pump(() -> ++rounds[0] > 20);
        assertEquals(firstPage, rows());
    }

    private int rows() {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private String refreshingText() {
        return list.getContext().getString(R.string.pull_to_refresh_refreshing);
    }

    /** The state line of the pull header, the list's first row. */
    private String header() {
        return firstText(list.getAdapter().getView(0, null, list));
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** A finger put on the top of the list, moved down by distance pixels and lifted. */
    private void drag(float distance) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 10 + distance / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 10 + distance, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 50, 10 + distance, 0));
    }
}
