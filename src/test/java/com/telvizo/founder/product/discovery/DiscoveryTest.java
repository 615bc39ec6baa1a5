/*
 * Drives the discovery screen under Robolectric. It opens the screen from the home screen's
 * top-right entry and checks the column list, one column's news, the two category lists and the
 * column search, then checks that the follow button reports a failed request once the server is
 * stopped. Each step finds a view and taps it through tap, takes the intent that the previous
 * activity started with AppDriver.nextActivity, and opens it. It then waits with AppDriver.pump
 * until the row texts read by texts hold the expected titles. setUp starts the server before each
 * test and tearDown stops it afterwards.
 */
package com.telvizo.founder.product.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.discovery.ui.AddDiscoveryColumnActivity;
import com.telvizo.founder.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.telvizo.founder.product.discovery.ui.SearchDiscoveryColumnActivity;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.testing.AppDriver;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Discovery (the 发现频道 column, style 212) from the home screen's top-right entry: its columns
 * with their newest news, a column's news, the categories of 添加栏目 and the column search.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    /**
     * Runs before the app is launched, so every screen the test opens fetches from the server
     * started here.
     */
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
    public void discoveryListsCategoriesOpensAColumnsNewsAndSearchesColumns() {
        HomeActivity home = AppDriver.startHome();
        View[] entry = new View[1];
        // The one-element array lets the polling lambda keep the view it found, since a lambda
        // cannot assign to a local variable; pump retries until the entry exists and is shown.
        assertTrue(AppDriver.pump(() -> (entry[0] = home.findViewById(R.id.home_top_right)) != null && entry[0].isShown()));
        tap(entry[0]);
        Activity discovery = AppDriver.open(AppDriver.nextActivity(home));

        // A guest has chosen nothing yet: every column shows with its newest title.
        ListView columns = (ListView) discovery.findViewById(R.id.discovery_main_newslist);
        // The newest title of one column proves that the asynchronous load has arrived, so the
        // next assertion can check the other texts without waiting.
        assertTrue(AppDriver.pump(() -> texts(columns).contains("城管在线：夜间施工投诉热线开通")));
        assertTrue(texts(columns).containsAll(Arrays.asList("城管在线", "平安江城", "城市晚报", "城市晚报：老字号的新生意")));
        tap(AppDriver.find(columns, "平安江城"));
        Activity news = openDetail(AppDriver.nextActivity(discovery));
        ListView articles = (ListView) news.findViewById(R.id.listview);
        assertTrue(AppDriver.pump(() -> texts(articles).contains("平安江城：暑期防溺水提示")));

        // The add-column entry belongs to the discovery screen, so the new intent is taken from
        // that activity and not from the detail screen opened before it.
        tap(discovery.findViewById(R.id.rl_discovery_discovery));
        Intent add = AppDriver.nextActivity(discovery);
        assertEquals(AddDiscoveryColumnActivity.class.getName(), add.getComponent().getClassName());
        Activity categories = AppDriver.open(add);
        ListView kinds = (ListView) categories.findViewById(R.id.addsubscribe_newslist1);
        ListView ofKind = (ListView) categories.findViewById(R.id.addsubscribe_newslist2);
        // Both lists must be filled before the click: the left one holds exactly the two
        // categories, and the right one holds the columns of the first category.
        assertTrue(AppDriver.pump(() -> texts(kinds).equals(Arrays.asList("政务号", "媒体号")) && texts(ofKind).contains("平安江城")));
        // Choosing the second category must replace the right list's contents, so the first
        // category's column has to disappear.
        shadowOf(kinds).performItemClick(1);
        assertTrue(AppDriver.pump(() -> texts(ofKind).contains("城市晚报") && !texts(ofKind).contains("平安江城")));

        // Robolectric clicks the menu item whose id is 1, which must start the search screen.
        shadowOf(categories).clickMenuItem(1);
        Intent searchIntent = AppDriver.nextActivity(categories);
        assertEquals(SearchDiscoveryColumnActivity.class.getName(), searchIntent.getComponent().getClassName());
        Activity search = AppDriver.open(searchIntent);
        ((TextView) search.findViewById(R.id.et_searchcolumn_keyword)).setText("晚报");
        tap(search.findViewById(R.id.bt_searchcolumn_searchbt));
        ListView found = (ListView) search.findViewById(R.id.lv_searchcolumn_searchresult);
        assertTrue(AppDriver.pump(() -> texts(found).contains("城市晚报")));
        // By this point the results have already arrived, so no waiting is needed; a column
        // without the keyword must not be among them.
        assertTrue(!texts(found).contains("城管在线"));
        tap(AppDriver.find(found, "城市晚报"));
        Activity paper = openDetail(AppDriver.nextActivity(search));
        ListView paperNews = (ListView) paper.findViewById(R.id.listview);
        assertTrue(AppDriver.pump(() -> texts(paperNews).contains("城市晚报：老字号的新生意")));

        // offline, 关注 says that the request failed, and says so again when tapped once more
        StandInServer.stop();
        // The follow button is looked up from the whole window's decor view, not from the content,
        // so it is found wherever the header is attached.
        View care = paper.getWindow().getDecorView().findViewById(R.id.discoverydetail_header_care);
        // Two rounds show that the failure message appears on every tap and not only the first;
        // resetting the toasts each round makes the second check need a new toast.
        for (int tapped = 0; tapped < 2; tapped++) {
            ShadowToast.reset();
            tap(care);
            assertTrue(AppDriver.pump(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast())));
        }
    }

    /**
     * Checks the intent's target before opening it, so a wrong screen fails here rather than later
     * as a missing view.
     */
    private static Activity openDetail(Intent intent) {
        assertEquals(NewsDiscoveryDetailActivity.class.getName(), intent.getComponent().getClassName());
        return AppDriver.open(intent);
    }

    /** Taps the view, or the nearest of its parents that listens to taps. */
    private static void tap(View view) {
        // Climbs the parents, for example from a row's TextView to the clickable row that holds
        // it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // Advancing the clock by a second and calling AppDriver.secondPassed keeps this tap from
        // counting as too close to the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.secondPassed();
        view.performClick();
        // Runs what the click posted, such as starting the next activity, so nextActivity can see
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the list's rows show. */
    private static List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        // A null adapter gives an empty list; getView with no view to reuse builds a fresh row for
        // each position, so rows off screen count too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only visible, non-empty TextViews are taken, and children are visited depth-first, so
        // the texts keep each row's order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
