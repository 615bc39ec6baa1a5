/*
 * Tests the first home tab's channel pager under Robolectric. It edits the channels in the pager's
 * popup editor and checks that they survive a restart, switches the local city, and follows column
 * pages to the recommendation list, the special topic and the web column. The helpers find the
 * pager fragment by its tag "1", read the tab titles from its indicator, find a column's page
 * through the fragment argument thisAttID, and read article titles from adapter items rather than
 * from views. AppDriver.pump waits for asynchronous loads, while idle and touch advance the main
 * looper's clock so that posted work and animations run.
 */
package com.telvizo.founder.product.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.home.ui.GlobalArticlesRecommendActivity;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.home.ui.SwitchLocationActivity;
import com.telvizo.founder.product.home.ui.XHSpecialActivity;
import com.telvizo.founder.product.home.ui.adapter.HeaderWrapperAdapter;
import com.telvizo.founder.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.util.AdManager;
import com.telvizo.founder.product.widget.ListViewOfNews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The home tab "要闻" (column 1) from the app's start: its channel pager, the channel editor, the
 * local column with its location switch, and the screens its lists open (recommendation "more",
 * special topic) and its web column.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeChannelsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void editedChannelsAreShownAgainAfterARestart() {
        HomeActivity home = AppDriver.startHome();
        NewsViewPagerFragment pager = pager(home);
        // Tapping the subscribe entry opens the editor popup; idle lets the popup lay out before
        // its RecyclerView is read.
        pager.getView().findViewById(R.id.rl_news_subcribe).performClick();
        idle();
        RecyclerView editor = (RecyclerView) pager.popupView.findViewById(R.id.recy);

        // Long-press "专题" and drag it onto "图片".
        View dragged = channel(editor, "专题");
        View target = channel(editor, "图片");
        // Touches go to the centre of the dragged item, taken from its layout bounds: left 0 and
        // width 80 give x 40.
        float y = dragged.getTop() + dragged.getHeight() / 2f;
        float fromX = dragged.getLeft() + dragged.getWidth() / 2f;
        touch(editor, MotionEvent.ACTION_DOWN, fromX, y);
        idle();
        // The two swap once "专题" has passed the left edge of "图片".
        float distance = target.getLeft() - dragged.getLeft() - dragged.getWidth() / 8f;
        // The drag is split into five steps of distance/5, 18 pixels in the example, so the editor
        // sees a movement rather than one jump.
        for (int step = 1; step <= 5; step++) {
            touch(editor, MotionEvent.ACTION_MOVE, fromX + distance * step / 5f, y);
        }
        touch(editor, MotionEvent.ACTION_UP, target.getLeft() + target.getWidth() / 2f, y);
        // Remove "本地" and add "体育", then close the editor.
        channel(editor, "本地").findViewById(R.id.img_edit).performClick();
        idle();
        channel(editor, "体育").findViewById(R.id.tv).performClick();
        idle();
        // The first child holds the edit button and the close entry; after both are tapped, idle
        // lets the pager rebuild its tabs.
        editor.getChildAt(0).findViewById(R.id.tv_btn_edit).performClick();
        editor.getChildAt(0).findViewById(R.id.rl_news_subcribe).performClick();
        idle();
        // Expected order: 专题 now stands before 图片 after the drag, 本地 is gone, and 体育 is added at
        // the end.
        List<String> edited = Arrays.asList("推荐", "专题", "图片", "北京", "服务", "体育");
        assertEquals(edited, tabTitles(pager.getView()));

        // A new home activity makes the pager read its channels again, so the same titles show
        // that the edit was stored.
        home.finish();
        assertEquals(edited, tabTitles(pager(AppDriver.startHome()).getView()));
    }

    @Test
    public void theLocationSwitchShowsTheChosenCitysList() {
        HomeActivity home = AppDriver.startHome();
        View pager = pager(home).getView();
        tapTab(pager, "北京");
        // Column 151 is the page of the 北京 tab; pump waits until its articles have loaded.
        assertTrue(AppDriver.pump(() -> listTitles(home, 151).contains("北京：地铁新线试运行")));

        // The location entry on the local page must start the city switch.
        page(home, 151).findViewById(R.id.rl_loact).performClick();
        Intent switchIntent = AppDriver.nextActivity(home);
        assertEquals(SwitchLocationActivity.class.getName(), switchIntent.getComponent().getClassName());
        Activity switcher = AppDriver.open(switchIntent);
        ListView cities = (ListView) switcher.findViewById(R.id.listview);
        // Waits for both cities; row 1, the second row, is a plain TextView.
        assertTrue(AppDriver.pump(() -> cities.getCount() == 2));
        assertEquals("上海", ((TextView) cities.getChildAt(1)).getText().toString());
        // Picking a city must finish the switcher, rename the local tab at index 4, and give it
        // column 152's list.
        shadowOf(cities).performItemClick(1);

        assertTrue(switcher.isFinishing());
        assertTrue(AppDriver.pump(() -> tabTitles(pager).contains("上海")));
        assertEquals(Arrays.asList("推荐", "本地", "图片", "专题", "上海", "服务"), tabTitles(pager));
        assertTrue(AppDriver.pump(() -> listTitles(home, 152).contains("上海：夜间经济节开幕")));

        home.finish();
        assertEquals("上海", tabTitles(pager(AppDriver.startHome()).getView()).get(4));
    }

    @Test
    public void theLocalColumnShowsTheCityTheDeviceIsIn() {
        // Storing the device city before start makes the local tab show it, with 上海市 appearing as
        // 上海.
        AppDriver.app().getSharedPreferences(AdManager.PREFS, 0).edit().putString(AdManager.KEY_CITY, "上海市").commit();
        HomeActivity home = AppDriver.startHome();

        assertEquals(Arrays.asList("推荐", "本地", "图片", "专题", "上海", "服务"), tabTitles(pager(home).getView()));
    }

    @Test
    public void moduleMoreOpensTheRecommendationPage() {
        HomeActivity home = AppDriver.startHome();
        tapTab(pager(home).getView(), "专题");
        // Column 14 is the 专题 tab's page; pump waits until its 热读 module has appeared.
        assertTrue(AppDriver.pump(() -> AppDriver.texts(page(home, 14)).contains("热读")));

        page(home, 14).findViewById(R.id.show_more).performClick();
        Intent more = AppDriver.nextActivity(home);
        assertEquals(GlobalArticlesRecommendActivity.class.getName(), more.getComponent().getClassName());
        // The intent must carry the module's id, 8, as an int extra.
        assertEquals(8, more.getIntExtra("moduleID", 0));
        Activity page = AppDriver.open(more);

        assertTrue(AppDriver.texts(page.findViewById(R.id.toolbar)).contains("热读"));
        ListView list = (ListView) page.findViewById(R.id.newslist_articles_recommend);
        // The first page holds 10 titles; the module's next page brings the total to 20.
        assertTrue(AppDriver.pump(() -> titles(list).size() == 10));
        assertEquals("江心岛生态修复完成", titles(list).get(0));

        // The module has more: scrolling to the end loads its next page.
        list.setSelection(list.getCount() - 1);
        // Lets the selection lay out the list's last rows before the idle scroll state is reported
        // to the list.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListViewOfNews) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(AppDriver.pump(() -> titles(list).size() == 20));
    }

    @Test
    public void specialTopicArticleOpensTheSpecialPage() {
        HomeActivity home = AppDriver.startHome();
        tapTab(pager(home).getView(), "专题");
        assertTrue(AppDriver.pump(() -> AppDriver.texts(page(home, 14)).contains("专题：城市更新进行时")));

        // rowOf climbs to the list's direct child, so the click reaches the row's own handler.
        rowOf(page(home, 14), "专题：城市更新进行时").performClick();
        Intent special = AppDriver.nextActivity(home);
        assertEquals(XHSpecialActivity.class.getName(), special.getComponent().getClassName());
        // The special node id travels as the string "30", not as an int.
        assertEquals("30", special.getStringExtra("specialnodeid"));
        Activity page = AppDriver.open(special);

        ListView sections = (ListView) page.findViewById(R.id.special_activity_lv);
        assertTrue(AppDriver.pump(() -> AppDriver.texts(sections).containsAll(Arrays.asList(
                "规划", "进展", "规划：老城更新三年行动方案", "规划：历史街区保护名录公布"))));
        // The page's title sits outside the list, so the whole window is searched.
        assertTrue(AppDriver.texts(page.getWindow().getDecorView()).contains("老城更新的规划与进展"));
    }

    @Test
    public void webColumnLoadsItsLink() {
        HomeActivity home = AppDriver.startHome();
        tapTab(pager(home).getView(), "服务");

        // Column 17's page is itself the WebView; the URL is matched with \d+ because the server's
        // port varies.
        WebView web = (WebView) page(home, 17);
        assertTrue(AppDriver.pump(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("http://localhost:\\d+/page/service"));
    }

    // ---- the app as the user drives it

    /** The channel pager of the first bottom tab (column 1), once its channels are shown. */
    private static NewsViewPagerFragment pager(HomeActivity home) {
        // The array lets the lambda keep the fragment; pump waits until the fragment tagged "1"
        // has a view with at least one tab title.
        NewsViewPagerFragment[] pager = new NewsViewPagerFragment[1];
        AppDriver.pump(() -> (pager[0] = (NewsViewPagerFragment) home.getSupportFragmentManager().findFragmentByTag("1")) != null
                && pager[0].getView() != null && !tabTitles(pager[0].getView()).isEmpty());
        return pager[0];
    }

    private static List<String> tabTitles(View pager) {
        return AppDriver.texts(pager.findViewById(R.id.main_column_indicator));
    }

    private static void tapTab(View pager, String title) {
        AppDriver.find(pager.findViewById(R.id.main_column_indicator), title).performClick();
        idle();
    }

    /** The page (fragment view) of a column in the pager. */
    private static View page(HomeActivity home, int columnId) {
        // The pager fragment is left out, so only a column page's view is answered; null means no
        // page with that column id has been created yet.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("thisAttID") == columnId
                    && !(f instanceof NewsViewPagerFragment)) {
                return f.getView();
            }
        }
        return null;
    }

    /** The article titles in a column page's list, scrolled or not. */
    private static List<String> listTitles(HomeActivity home, int columnId) {
        View page = page(home, columnId);
        // A missing page gives an empty list, so a pump condition keeps polling instead of
        // throwing.
        return page == null ? new ArrayList<>() : titles((ListView) page.findViewById(R.id.newslist_fragment));
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Unwraps up to two adapter layers to reach the content adapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof HeaderWrapperAdapter) {
            adapter = ((HeaderWrapperAdapter) adapter).getContentAdapter();
        }
        // Titles come from each HashMap item's "title" value, so rows off screen are counted and
        // items without a title are skipped.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof HashMap && ((HashMap<String, String>) item).get("title") != null) {
                titles.add(((HashMap<String, String>) item).get("title"));
            }
        }
        return titles;
    }

    /** The row of a list (its child view) that shows the text. */
    private static View rowOf(View page, String text) {
        ListView list = (ListView) page.findViewById(R.id.newslist_fragment);
        View row = AppDriver.find(list, text);
        // Climbs from the found text to the row that is the list's direct child.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View channel(RecyclerView editor, String title) {
        // Only rows the editor has laid out are searched; a name that none of them shows ends the
        // test with an AssertionError.
        for (int i = 0; i < editor.getChildCount(); i++) {
            View tv = editor.getChildAt(i).findViewById(R.id.tv);
            if (tv instanceof TextView && title.equals(((TextView) tv).getText().toString())) {
                return editor.getChildAt(i);
            }
        }
        throw new AssertionError("no channel " + title);
    }

    private static void touch(View view, int action, float x, float y) {
        // The event is sent with down time 0 and the current time, then recycled; the following 50
        // ms of idle time spaces out the moves of a drag.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void idle() {
        // One second of main looper time lets animations and posted callbacks finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

}
