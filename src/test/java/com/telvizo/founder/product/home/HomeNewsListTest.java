package com.telvizo.founder.product.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.util.DeviceUtil;
import com.telvizo.founder.product.widget.ListViewOfNews;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's column news lists, reached from the app's start: the 要闻 tab's channel 本地
 * (column 12: a banner of its first three articles, rows of the item types the adapters draw and
 * the 图说城市 module), its refresh, next page and offline copy, the 推荐 channel's reading
 * recommendations, and opening an article from a list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsListTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
        // the help pages were seen on an earlier start (their first showing stores this)
        DeviceUtil.shouldShowHelp(AppDriver.app(), true);
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void aColumnListShowsTheServersArticlesWithBannerAndModule() {
        List<String> rows = rows(openChannel(home(), "本地"));

        // the banner holds the three newest articles, the rows the rest of the first page of 20
        assertTrue(rows.get(1), rows.get(1).contains("江心岛生态修复完成") && rows.get(1).contains("280人阅读"));
        assertTrue(rows.get(1).contains("轨道交通票价优惠延续") && rows.get(1).contains("老旧小区改造惠及 2 万户"));
        assertFalse(String.join("", rows.subList(2, rows.size())).contains("江心岛生态修复完成"));
        // an article row: title, then source, time, comments and clicks
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("新建三所公办幼儿园|市教育局|") && r.endsWith("|390|")));
        assertTrue(rows.toString().contains("地铁 5 号线今日开通"));
        assertFalse(rows.toString().contains("老城区道路改造进入收尾阶段"));
        // the module of column 13's pictures sits among the rows
        assertTrue(rows.toString().contains("图说城市"));
    }

    @Test
    public void pullingTheListDownFetchesItAgain() {
        ListViewOfNews list = openChannel(home(), "本地");
        StandInServer.store().readArticle(1022);

        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 50, 600, 0));

        assertTrue(AppDriver.pump(() -> rows(list).get(1).contains("281人阅读")));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        ListViewOfNews list = openChannel(home(), "本地");

        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

        assertTrue(AppDriver.pump(() -> rows(list).toString().contains("城东新区规划正式发布")));
        assertTrue(rows(list).toString().contains("老城区道路改造进入收尾阶段"));
    }

    @Test
    public void theListIsKeptAndShownOffline() {
        HomeActivity home = home();
        openChannel(home, "本地");
        home.finish();
        AppDriver.stopServer();
        ConnectivityManager network = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);

        List<String> rows = rows(openChannel(home(), "本地"));

        assertTrue(rows.get(1).contains("江心岛生态修复完成"));
        assertTrue(rows.toString().contains("新建三所公办幼儿园"));
    }

    @Test
    public void theRecommendChannelShowsTheMostReadArticles() {
        HomeActivity home = home();
        ListViewOfNews[] list = new ListViewOfNews[1];
        assertTrue(AppDriver.pump(() -> (list[0] = shownList(home)) != null && rows(list[0]).size() > 2));

        // 推荐 (style -1) is the first channel: reading recommendations, most read first
        assertTrue(rows(list[0]).get(1), rows(list[0]).get(1).contains("暴雨蓝色预警：今晚有强降雨"));
    }

    @Test
    public void tappingAnArticleOpensItsDetailWithItsIdAndColumn() {
        HomeActivity home = home();
        ListViewOfNews list = openChannel(home, "本地");
        // taps within a second of the last one are dropped (ClickFilter)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppDriver.secondPassed();

        int position = 0;
        while (!rows(list).get(position).startsWith("新建三所公办幼儿园")) {
            position++;
        }
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(position - list.getFirstVisiblePosition()).performClick();

        Intent detail = AppDriver.nextActivity(home);
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1019, detail.getIntExtra("news_id", 0));
        assertEquals(12, detail.getIntExtra("column_id", 0));
    }

    /** From the launcher, past the splash, to the home screen. */
    private static HomeActivity home() {
        Activity splash = AppDriver.launch().get();
        Intent next = AppDriver.afterSplash(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return AppDriver.open(next);
    }

    /** Taps the channel of that name in the 要闻 tab and answers its news list once it shows articles. */
    private static ListViewOfNews openChannel(HomeActivity home, String name) {
        View[] tab = new View[1];
        assertTrue(AppDriver.pump(() -> (tab[0] = find(home.getWindow().getDecorView(), name)) != null));
        View view = tab[0];
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // the pager scrolls to the channel's page while the screen draws its frames
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            home.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        ListViewOfNews[] list = new ListViewOfNews[1];
        assertTrue(AppDriver.pump(() -> (list[0] = shownList(home)) != null && rows(list[0]).size() > 2));
        return list[0];
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The news list on screen: the one of the channel page that the pager shows. */
    private static ListViewOfNews shownList(Activity activity) {
        return shownList(activity.getWindow().getDecorView());
    }

    private static ListViewOfNews shownList(View view) {
        if (view instanceof ListViewOfNews && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            return (ListViewOfNews) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListViewOfNews found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What each row of the list shows, its texts joined; row 0 is the pull-to-refresh header. */
    private static List<String> rows(ListViewOfNews list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(AppDriver.texts(adapter.getView(i, null, list), new StringBuilder()).toString());
        }
        return rows;
    }
}
