package com.telvizo.founder.product.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.igexin.sdk.PushManager;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.welcome.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A push message and a link each open the app at Home, which opens their article. */
@RunWith(RobolectricTestRunner.class)
public class PushAndLinkTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /** Home opens the article screen for article 1003 first thing. */
    private static Intent articleOpenedBy(Intent home) {
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home starts the article itself as soon as it opens, so the shadow's next started
        // activity is the article.
        HomeActivity activity = AppDriver.open(home);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1003, article.getIntExtra("news_id", 0));
        return article;
    }

    @Test
    public void aPushMessageOpensItsArticle() {
        // The app has started once, which registers its push services.
        AppDriver.pastHelp(AppDriver.afterSplash(AppDriver.launch().get()));

        // type 0 with theNewsID 1003 names the article, and getui_title later becomes the
        // article's theTitle.
        String payload = "{\"type\":0,\"theNewsID\":1003,\"getui_title\":\"地铁 5 号线今日开通\"}";
        // deliver reports true when the SDK has handed the payload to the app.
        assertTrue(PushManager.getInstance().deliver(AppDriver.app(), payload));
        Intent[] opened = new Intent[1];
        // The push starts an activity from the application context, so the application's shadow
        // records it.
        assertTrue(AppDriver.pump(() -> (opened[0] = shadowOf(AppDriver.app()).getNextStartedActivity()) != null));
        // A push opens the splash first, not the article.
        assertEquals(SplashActivity.class.getName(), opened[0].getComponent().getClassName());

        Intent home = AppDriver.afterSplash(AppDriver.open(opened[0]));
        // The splash passes the push on to Home as isFromGeTui plus the raw payload in getuiData.
        assertTrue(home.getBooleanExtra("isFromGeTui", false));
        assertEquals(payload, home.getStringExtra("getuiData"));
        assertEquals("地铁 5 号线今日开通", articleOpenedBy(home).getStringExtra("theTitle"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLinkOpensItsArticle() {
        Uri link = Uri.parse("telvizo://article_detail?fileId=1003&articleType=0&imageUrl=&colID=12&linkID=0&title=&colName=%E6%9C%AC%E5%9C%B0");
        // The link goes through the splash and help before Home, like an ordinary launch.
        Intent home = AppDriver.pastHelp(AppDriver.afterSplash(AppDriver.launch(link).get()));

        // The link's query parameters reach Home as jMLinkMap, flagged by htmlWakeApp.
        assertTrue(home.getBooleanExtra("htmlWakeApp", false));
        Map<String, String> linked = (Map<String, String>) home.getSerializableExtra("jMLinkMap");
        assertEquals("1003", linked.get("fileId"));
        // colName arrives decoded from its percent-encoded form.
        assertEquals("本地", linked.get("colName"));
        assertNull(linked.get("title"));
        // colID from the link becomes the article's column_id.
        assertEquals(12, articleOpenedBy(home).getIntExtra("column_id", 0));
    }
}
