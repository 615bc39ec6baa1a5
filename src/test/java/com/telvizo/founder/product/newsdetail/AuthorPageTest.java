package com.telvizo.founder.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.testing.AppDriver;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The author page (记者空间), opened from the author link of an article by a seeded author. */
@RunWith(RobolectricTestRunner.class)
public class AuthorPageTest {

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
    public void theAuthorPageListsTheArticlesAndFollowsAndUnfollows() {
        AppDriver.signIn();
        // tapArticle opens column 12 and taps the row with this title. AppDriver.open starts the
        // screen that the tap's intent names.
        NewsDetailService.NewsDetailActivity article = AppDriver.open(MediaArticlesTest.tapArticle(12, "地铁 5 号线今日开通"));
        WebView page = AppDriver.find(article.getWindow().getDecorView(), WebView.class);
        assertTrue(AppDriver.pump(() -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().contains("content_template")));
        // the page has loaded, as the WebView tells
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        AppDriver.secondPassed();
        // Handing this URL to the page's client is how the author link reaches the app;
        // nextActivity then picks up the intent it starts.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "showauthorlist:///");
        // the author's counts may come before the page has drawn its header
        ActivityController<MyFocusDetaileActivity> screen = Robolectric.buildActivity(MyFocusDetaileActivity.class,
                AppDriver.nextActivity(MyFocusDetaileActivity.class)).create();
        // The screen is only created here, and its network calls are let finish before start and
        // resume, so the data arrives before the screen shows.
        AppDriver.pump(() -> RetrofitClient.getClient().dispatcher().runningCallsCount() == 0);
        MyFocusDetaileActivity author = screen.start().postCreate(null).resume().visible().get();

        ListView list = author.findViewById(R.id.my_focus_detaile_listview);
        // The second count is the one that following raises, as the later checks show.
        shows(list, "陈晨|交通记者|关注地铁、公交与出行。|1|0|添加关注");
        // Scrolls so the article row is drawn next to the follow button.
        list.setSelection(2);
        shows(list, "|添加关注|地铁 5 号线今日开通|");
        // The articles' own list holds exactly the one seeded article.
        assertEquals(1, ((ListView) author.findViewById(R.id.my_focus_detail_listview)).getAdapter().getCount());

        // Scrolls back so the follow button is among the drawn rows before it is looked up.
        list.setSelection(0);
        TextView follow = (TextView) AppDriver.find(list, "添加关注");
        AppDriver.secondPassed();
        follow.performClick();
        assertTrue(AppDriver.pump(() -> "取消关注".equals(follow.getText().toString())
                && AppDriver.texts(list, new StringBuilder()).toString().contains("陈晨|交通记者|关注地铁、公交与出行。|1|1|")));
        // Following adds one row to the server's follows.
        assertEquals(1, StandInServer.store().rows("follows").size());

        AppDriver.secondPassed();
        follow.performClick();
        assertTrue(AppDriver.pump(() -> "添加关注".equals(follow.getText().toString())
                && AppDriver.texts(list, new StringBuilder()).toString().contains("陈晨|交通记者|关注地铁、公交与出行。|1|0|")));
        // Unfollowing removes that row again.
        assertEquals(0, StandInServer.store().rows("follows").size());
        screen.pause().stop().destroy();
    }

    /** Waits until the list on screen shows the texts (joined by |). */
    private static void shows(ListView list, String texts) {
        // The one-slot array lets the lambda keep the last text seen, so a failure reports what
        // the list held.
        String[] shown = new String[1];
        if (!AppDriver.pump(() -> (shown[0] = AppDriver.texts(list, new StringBuilder()).toString()).contains(texts))) {
            throw new AssertionError("the list shows " + shown[0]);
        }
    }
}
