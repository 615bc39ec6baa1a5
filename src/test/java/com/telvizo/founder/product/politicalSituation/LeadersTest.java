/*
 * Opens the 政情 column from the 发现 tab, finds a leader by name in its RecyclerView, and opens that
 * leader's page. It then checks the profile texts and that the page's related-news lists hold
 * exactly one title. newsTitles walks the page's whole view tree and joins the row titles of every
 * shown ListView.
 */
package com.telvizo.founder.product.politicalSituation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.politicalSituation.ui.PoliticalSituationArticleNewActivity;
import com.telvizo.founder.product.testing.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The leaders' column (政情, column 64, style 108) opened from its title on the home tab 发现: the
 * leaders of a group, and a leader's page with their profile and the news of their column.
 */
@RunWith(RobolectricTestRunner.class)
public class LeadersTest {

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
    public void aLeadersPageShowsTheProfileAndTheirNews() {
        Activity column = AppDriver.open(AppDriver.openFromDiscover("政情"));
        RecyclerView leaders = (RecyclerView) column.findViewById(R.id.ps_leader_list);
        // Polls until the leaders have loaded; 王建国 is then checked once, without polling.
        assertTrue(AppDriver.pump(() -> AppDriver.find(leaders, "刘芳") != null));
        assertTrue(AppDriver.find(leaders, "王建国") != null);

        View liu = AppDriver.find(leaders, "刘芳");
        // The name is a text view inside the row; climbing the parents reaches the first ancestor
        // with a click listener, the view that is tapped.
        while (!liu.hasOnClickListeners()) {
            liu = (View) liu.getParent();
        }
        AppDriver.secondPassed();
        liu.performClick();
        PoliticalSituationArticleNewActivity page = AppDriver.open(AppDriver.nextActivity(PoliticalSituationArticleNewActivity.class));
        View screen = page.getWindow().getDecorView();
        assertTrue(AppDriver.find(screen, "副市长") != null);
        assertTrue(AppDriver.find(screen, "负责城建、交通工作。") != null);
        // 相关新闻: the news of the leader's column
        assertTrue(AppDriver.pump(() -> newsTitles(screen).contains("刘芳检查城区防汛准备")));
        // Exactly one title across all shown lists on the page.
        assertEquals(1, newsTitles(screen).split("\n").length);
    }

    /** The titles of the news rows on the screen, one a line. */
    private static String newsTitles(View view) {
        StringBuilder titles = new StringBuilder();
        // Hidden lists are skipped. Rows are built from the adapter with getView, so rows that are
        // not laid out on screen count too.
        if (view instanceof ListView && view.isShown()) {
            ListView list = (ListView) view;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.news_item_title);
                // A row without a title view, or with an empty title, adds nothing.
                if (title != null && title.length() > 0) {
                    titles.append(titles.length() > 0 ? "\n" : "").append(title.getText());
                }
            }
        }
        // Recurses into every child, including a list's own children. A newline goes between two
        // parts only when both are non-empty: "A" and "B" give "A\nB", while "A" and "" give "A".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String more = newsTitles(((ViewGroup) view).getChildAt(i));
            titles.append(titles.length() > 0 && more.length() > 0 ? "\n" : "").append(more);
        }
        return titles.toString();
    }
}
