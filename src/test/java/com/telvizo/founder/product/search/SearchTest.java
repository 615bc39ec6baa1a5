package com.telvizo.founder.product.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.search.ui.SearchNewsActivity;
import com.telvizo.founder.product.testing.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search from the home screen's search box: a keyword lists the matching articles with their pictures. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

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
    public void aKeywordListsTheMatchingArticlesAndOpensOne() {
        SearchNewsActivity search = openSearch();
        // the word is searched whole: no title holds 地铁#
        ((EditText) search.findViewById(R.id.search_news_edit)).setText("地铁#");
        search.findViewById(R.id.search_news_button).performClick();
        // The no-data view may not exist until the results are laid out, hence the null check
        // inside the pump.
        assertTrue(AppDriver.pump(() -> search.findViewById(R.id.tv_search_result_no_data) != null
                && search.findViewById(R.id.tv_search_result_no_data).getVisibility() == View.VISIBLE));

        ((EditText) search.findViewById(R.id.search_news_edit)).setText("地铁");
        search.findViewById(R.id.search_news_button).performClick();

        ListView[] list = new ListView[1];
        // Assigning inside the lambda keeps the list found in the round that succeeded.
        assertTrue(AppDriver.pump(() -> (list[0] = (ListView) search.findViewById(R.id.listView_search_result)) != null
                && AppDriver.find(list[0], "北京：地铁新线试运行") != null));
        // row climbs from the title's TextView to the list's direct child, whose image view is
        // then checked.
        View row = row(list[0], "地铁 5 号线今日开通");
        assertEquals(View.VISIBLE, row.findViewById(R.id.news_item_image).getVisibility());
        // Clicks the item at the row's own position, as a tap on the list would.
        list[0].performItemClick(row, list[0].getPositionForView(row), 0);

        Intent detail = AppDriver.nextActivity(search);
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent carries the tapped article's id as news_id.
        assertEquals(1003, detail.getIntExtra("news_id", 0));
    }

    @Test
    public void anEmptyKeywordShowsTheAppsMessage() {
        SearchNewsActivity search = openSearch();
        search.findViewById(R.id.search_news_button).performClick();

        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        // The empty keyword starts no screen.
        assertTrue(shadowOf(search).getNextStartedActivity() == null);
    }

    /** Launches the app to its home screen and taps the search box at its top. */
    private static SearchNewsActivity openSearch() {
        HomeActivity home = AppDriver.startHome();
        View[] box = new View[1];
        // The search box is tapped only once it both exists and shows.
        assertTrue(AppDriver.pump(() -> (box[0] = home.findViewById(R.id.logo_left_search_lay)) != null
                && box[0].getVisibility() == View.VISIBLE));
        box[0].performClick();
        return AppDriver.open(AppDriver.nextActivity(home));
    }

    private static View row(ListView list, String title) {
        View row = AppDriver.find(list, title);
        // Assumes the title is found. The loop stops at the list's direct child, so the answer can
        // be passed to performItemClick.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }
}
