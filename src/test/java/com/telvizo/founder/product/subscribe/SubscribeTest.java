package com.telvizo.founder.product.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.subscribe.ui.AddSubColumnActivity;
import com.telvizo.founder.product.testing.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The 订阅 column (61, style 215) of the 发现 tab: its sub-columns and the member's subscription; the subscription search. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    /**
     * Set at the start of each test; openSubscribeColumn reads it, so it must be assigned before
     * any call.
     */
    private HomeActivity home;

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
    public void theColumnListsItsSubColumnsAndKeepsTheSubscription() {
        home = AppDriver.startHome();
        Activity column = openSubscribeColumn();
        // The indicator shows the three sub-column names once the column has loaded.
        assertTrue(AppDriver.pump(() -> AppDriver.texts(column.findViewById(R.id.mydynamic_indicator)).containsAll(Arrays.asList("城建", "交通", "文旅"))));
        assertEquals("订阅", AppDriver.text(column, R.id.mydynamic_user_name));
        assertEquals("订阅感兴趣的栏目", AppDriver.text(column, R.id.mydynamic_user_abstract));
        // A visitor starts with no subscription.
        assertEquals("0 订阅", AppDriver.text(column, R.id.mydynamic_focus));
        // The first sub-column's page lists its news.
        assertTrue(AppDriver.pump(() -> rows(column.findViewById(R.id.mydynamic_viewpager).findViewById(R.id.newslist_fragment)).contains("保障房项目集中开工")));
        // The pager is laid out with a real height, not collapsed.
        assertTrue(column.findViewById(R.id.mydynamic_viewpager).getHeight() > 0);

        // A visitor is sent to log in first.
        AppDriver.tapWhenSettled(column.findViewById(R.id.addsubscribe_right_add));
        // The visitor's tap on add is sent to login.
        NewLoginActivity login = AppDriver.open(AppDriver.nextActivity(column));
        AppDriver.signIn(login);

        // tapWhenSettled first idles two seconds, since the screens drop taps that come sooner.
        AppDriver.tapWhenSettled(column.findViewById(R.id.addsubscribe_right_add));
        assertTrue(AppDriver.pump(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast())));
        // Only a reopened column reloads the count and buttons, so the old screen is finished.
        column.finish();
        Activity again = openSubscribeColumn();
        assertTrue(AppDriver.pump(() -> "1 订阅".equals(AppDriver.text(again, R.id.mydynamic_focus))));
        // Once subscribed, cancel shows in place of add.
        assertEquals(View.VISIBLE, again.findViewById(R.id.addsubscribe_right_cancel).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.addsubscribe_right_add).getVisibility());

        AppDriver.tapWhenSettled(again.findViewById(R.id.addsubscribe_right_cancel));
        assertTrue(AppDriver.pump(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast())));
        again.finish();
        Activity last = openSubscribeColumn();
        assertTrue(AppDriver.pump(() -> "0 订阅".equals(AppDriver.text(last, R.id.mydynamic_focus))));
        assertEquals(View.VISIBLE, last.findViewById(R.id.addsubscribe_right_add).getVisibility());
    }

    @Test
    public void theBarsEntriesShowTheirWordsAndATapOnAWordReachesIt() {
        home = AppDriver.startHome();
        Activity column = openSubscribeColumn();
        // The title bar is taken as the back button's grandparent.
        View bar = (View) column.findViewById(R.id.mydynamic_back).getParent().getParent();
        // tapOnWord sends a touch to the middle of the word, so the word must be laid out with a
        // size. The share tap opens a popup, which findOnScreen searches.
        AppDriver.tapOnWord(bar, "分享");
        assertNotNull(AppDriver.findOnScreen("微信"));
        // a visitor who subscribes is sent to log in first
        AppDriver.tapOnWord(bar, "订阅");
        assertEquals(NewLoginActivity.class.getName(), AppDriver.nextActivity(column).getComponent().getClassName());
        AppDriver.tapOnWord(bar, "返回");
        // The back word finishes the column.
        assertTrue(column.isFinishing());
    }

    @Test
    public void theSearchListsTheAccountsWhoseNameHoldsTheWord() {
        home = AppDriver.startHome();
        // The first channel 推荐 shows the server's self-media accounts in a block; its last cell opens the subscriptions.
        View[] more = new View[1];
        // shown skips hidden views, so a 查看更多 in a hidden block is not picked.
        assertTrue(AppDriver.pump(() -> (more[0] = shown(home.getWindow().getDecorView(), "查看更多")) != null));
        // The link's grandparent is the block that lists the accounts.
        assertTrue(AppDriver.texts((View) more[0].getParent().getParent()).containsAll(Arrays.asList("城建发布", "文旅周刊")));
        AppDriver.tapWhenSettled(more[0]);
        Activity manage = AppDriver.open(AppDriver.nextActivity(home));
        assertEquals(AddSubColumnActivity.class, manage.getClass());
        AppDriver.tapWhenSettled(manage.findViewById(R.id.addsubscribe_search));
        Activity search = AppDriver.open(AppDriver.nextActivity(manage));
        ListView results = search.findViewById(R.id.lv_searchcolumn_searchresult);
        View noResult = search.findViewById(R.id.ll_searchcolumn_no_result);

        ((TextView) search.findViewById(R.id.et_searchcolumn_keyword)).setText("城建");
        AppDriver.tapWhenSettled(search.findViewById(R.id.bt_searchcolumn_searchbt));
        assertTrue(AppDriver.pump(() -> !rows(results).isEmpty()));
        // Exactly these two rows, in the order the list holds them.
        assertEquals(Arrays.asList("城建发布", "市住建局官方账号"), rows(results));
        assertEquals(View.GONE, noResult.getVisibility());

        ((TextView) search.findViewById(R.id.et_searchcolumn_keyword)).setText("足球");
        AppDriver.tapWhenSettled(search.findViewById(R.id.bt_searchcolumn_searchbt));
        // A word that no account name holds shows the no-result view.
        assertTrue(AppDriver.pump(() -> noResult.getVisibility() == View.VISIBLE));
    }

    // ---- the app as the user drives it

    /** Taps the 发现 tab and its group 订阅; the column's screen once it shows. */
    private Activity openSubscribeColumn() {
        GridView tabs = home.findViewById(R.id.gv_home_bottom);
        assertTrue(AppDriver.pump(() -> AppDriver.find(tabs, "发现") != null));
        View tab = AppDriver.find(tabs, "发现");
        // Climbs to the grid's direct child, so indexOfChild gives the tab's position.
        while (tab.getParent() != tabs) {
            tab = (View) tab.getParent();
        }
        // Resets the double-tap filter before the item click.
        AppDriver.secondPassed();
        shadowOf(tabs).performItemClick(tabs.indexOfChild(tab));
        View window = home.getWindow().getDecorView();
        // The 订阅 group must show, not only exist, before it is tapped.
        assertTrue(AppDriver.pump(() -> AppDriver.find(window, "订阅") != null && AppDriver.find(window, "订阅").isShown()));
        AppDriver.tapWhenSettled(AppDriver.find(window, "订阅"));
        return AppDriver.open(AppDriver.nextActivity(home));
    }

    /** The texts of the rows (not the headers) that a list shows as the user scrolls it. */
    private static List<String> rows(View list) {
        List<String> texts = new ArrayList<>();
        ListAdapter rows = ((ListView) list).getAdapter();
        // Unwraps a header adapter so that header views are not counted as rows.
        if (rows instanceof HeaderViewListAdapter) {
            rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
        }
        // A null adapter yields an empty list. Each row is built fresh with getView, so rows that
        // are not on screen count too, and all visible texts of a row are added in order.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            texts.addAll(AppDriver.texts(rows.getView(i, null, (ListView) list)));
        }
        return texts;
    }

    /** The view showing the text among the views that show, or null. */
    private static View shown(View view, String text) {
        // A view that is not visible ends the search for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first: the first match among the children, in their order, wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
