package com.telvizo.founder.product.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AbsListView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.ui.ColumnFragmentActivity;
import com.telvizo.founder.product.home.ui.newsFragments.NewsColumnListFragment;
import com.telvizo.founder.product.memberCenter.ui.AboutActivity;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.widget.ListViewOfNews;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The base screens run their subclasses' hooks: a BaseActivity's layout under its title, and a
 * NewsListBaseFragment's refresh and load-more callbacks, each screen opened as ColumnUtil opens
 * a column, once the splash has loaded the config from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void theAboutScreenShowsItsLayoutUnderItsTitle() {
        Column about = new Column();
        about.setColumnStyle(316);
        AboutActivity screen = AppDriver.openColumn(about);

        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        assertEquals("关于我们", toolbar.getTitle().toString());
        assertNotNull(screen.findViewById(R.id.about_as_image));
        WebView page = (WebView) screen.findViewById(R.id.webview);
        assertEquals(screen.getString(R.string.app_global_address) + "other/aboutus.html",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aNewsListLoadsTheNextPageAtTheBottomAndRefreshesOnAPull() {
        Column local = Column.objectFromData(StandInServer.store().column(12).toString());
        ColumnFragmentActivity screen = AppDriver.openColumn(local);
        NewsColumnListFragment fragment = (NewsColumnListFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fl_member_center_container);
        ListViewOfNews list = (ListViewOfNews) fragment.getView().findViewById(R.id.newslist_fragment);
        int firstPage = settledRows(list);

        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppDriver.pump(() -> rows(list) == firstPage + 2));

        pull(list);
        assertTrue(AppDriver.pump(() -> rows(list) == firstPage));
    }

    /** The news rows the list shows. */
    private static int rows(ListViewOfNews list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The rows once the first page and its modules are in: the count has stayed the same a while. */
    private static int settledRows(ListViewOfNews list) {
        int[] last = {-1};
        int[] same = {0};
        assertTrue(AppDriver.pump(() -> {
            int now = rows(list);
            same[0] = now > 0 && now == last[0] ? same[0] + 1 : 0;
            last[0] = now;
            return same[0] >= 10;
        }));
        return last[0];
    }

    /** A finger dragging the list down a long way: it scrolls back to the top, then pulls the header. */
    private static void pull(ListViewOfNews list) {
        long now = SystemClock.uptimeMillis();
        float y = 10;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 100; i++) {
            y += 300;
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1010, MotionEvent.ACTION_UP, 50, y, 0));
    }
}
