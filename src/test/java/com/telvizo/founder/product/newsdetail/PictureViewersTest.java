package com.telvizo.founder.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.testing.AppDriver;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The picture viewers that the pictures of an article page open: TopicImageViewActivity from a
 * sign-up article (type 7), GovImageViewActivity from an ask-gov question.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureViewersTest {

    private WebClient browser;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
        browser = new WebClient();
        browser.setWebConnection(new VoteAndSignUpTest.PageConnection());
    }

    @After
    public void tearDown() {
        browser.close();
        AppDriver.stopServer();
    }

    @Test
    public void aSignUpArticlesPictureOpensTheTopicPictureViewer() throws Exception {
        NewsDetailService.NewsDetailActivity article = AppDriver.open(MediaArticlesTest.tapArticle("报名：城市定向越野赛"));
        tapPicture(article);

        Intent next = AppDriver.nextActivity(TopicImageViewActivity.class);
        assertEquals("http://localhost:18080/pic/park.png", next.getStringExtra("topicImageUrl"));
        TopicImageViewActivity viewer = AppDriver.open(next);
        assertTrue(AppDriver.pump(() -> showsPicture(viewer)));
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_topic_image_index)).getText().toString());
    }

    @Test
    public void anAskGovQuestionsPictureOpensTheGovPictureViewer() throws Exception {
        Activity column = AppDriver.open(AppDriver.openFromDiscover("问政"));
        ListView questions = (ListView) column.findViewById(R.id.newslist_fragment);
        View[] row = new View[1];
        assertTrue(AppDriver.pump(() -> (row[0] = AppDriver.row(questions, "小区门口路灯坏了")) != null));
        AppDriver.secondPassed();
        row[0].performClick();
        NewsDetailService.NewsDetailActivity article = AppDriver.open(AppDriver.nextActivity(NewsDetailService.NewsDetailActivity.class));
        tapPicture(article);

        GovImageViewActivity viewer = AppDriver.open(AppDriver.nextActivity(GovImageViewActivity.class));
        assertTrue(AppDriver.pump(() -> showsPicture(viewer)));
        assertEquals("小区门口路灯坏了", ((TextView) viewer.findViewById(R.id.tv_img_detail_title)).getText().toString());
        assertEquals("/1", ((TextView) viewer.findViewById(R.id.imageview_chose_secondtnum)).getText().toString());
    }

    /** Taps the first picture of the article's page, as the page hands its link to the app. */
    private void tapPicture(NewsDetailService.NewsDetailActivity article) throws Exception {
        String[] url = new String[1];
        assertTrue(AppDriver.pump(() -> AppDriver.find(article.getWindow().getDecorView(), WebView.class) != null
                && (url[0] = shadowOf(AppDriver.find(article.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl()) != null && url[0].startsWith("file:")));
        HtmlPage page = browser.getPage(url[0]);
        browser.waitForBackgroundJavaScript(5000);
        String link = null;
        for (HtmlAnchor anchor : page.getAnchors()) {
            if (link == null && anchor.getHrefAttribute().startsWith("image:")) {
                link = anchor.getHrefAttribute();
            }
        }
        WebView view = AppDriver.find(article.getWindow().getDecorView(), WebView.class);
        AppDriver.secondPassed();
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
    }

    /** Whether the viewer's picture has loaded (not the placeholder a failed load shows). */
    private static boolean showsPicture(Activity viewer) {
        ImageView picture = viewer.findViewById(R.id.img_detail_imageview);
        return picture != null && picture.getDrawable() instanceof GlideBitmapDrawable;
    }
}
