/*
 * Opens the 人民日报 entry from the 发现 tab and waits until two stream items are listed. It then taps
 * one and checks that PeoplesDailyDetailActivity opens, showing the item's title and loading the
 * item's article address in its WebView.
 */
package com.telvizo.founder.product.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.home.ui.PeoplesDailyDetailActivity;
import com.telvizo.founder.product.testing.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The People's Daily column (发现 → 人民日报): the SDK's stream page lists its items and opens one in the app's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class PeoplesDailyTest {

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
    public void theStreamListsItsItemsAndOpensOneInTheDetailScreen() {
        Activity column = AppDriver.open(AppDriver.openFromDiscover("人民日报"));
        View decor = column.getWindow().getDecorView();
        View[] item = new View[1];
        // The item's view goes into a one-element array so the lambda can hand it out; the check
        // passes once the title is found.
        assertTrue(AppDriver.pump(() -> (item[0] = AppDriver.find(decor, "全国夏粮收购进度过半")) != null));
        assertTrue(AppDriver.find(decor, "高铁新线开通运营") != null);
        // The title view's direct parent is taken as the stream's ListView, and the click passes
        // its position in that list with an id of 0.
        ListView stream = (ListView) item[0].getParent();
        stream.performItemClick(item[0], stream.getPositionForView(item[0]), 0);

        Intent detail = AppDriver.nextActivity(column);
        assertEquals(PeoplesDailyDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity page = AppDriver.open(detail);
        assertTrue(AppDriver.find(page.getWindow().getDecorView(), "全国夏粮收购进度过半") != null);
        WebView web = (WebView) page.findViewById(R.id.webview);
        // Any port is accepted, while the path and the id 15001 must match exactly.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("http://localhost:\\d+/mdstream/article\\?id=15001"));
    }
}
