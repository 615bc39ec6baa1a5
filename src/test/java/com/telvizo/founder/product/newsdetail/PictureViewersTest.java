package com.telvizo.founder.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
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
 * sign-up article (type 7), GovImageViewActivity from an ask-gov question; ImageViewActivity, which
 * a picture-set article opens.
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

    @Test
    public void aPictureSetShowsEachOfItsPictures() {
        ImageViewActivity viewer = AppDriver.open(MediaArticlesTest.tapArticle(13, "图说：夜市烟火气"));
        ViewPager pager = viewer.findViewById(R.id.image_viewpager);
        // the bars show their entries once the article has come
        for (String entry : new String[] {"返回", "更多", "写评论", "评论", "赞", "收藏", "分享", "保存"}) {
            assertTrue(entry, AppDriver.pump(() -> {
                View word = AppDriver.find(viewer.getWindow().getDecorView(), entry);
                return word != null && word.isShown() && word.getWidth() > 0 && word.getHeight() > 0;
            }));
        }
        String[] captions = {"夜市入口", "小吃摊"};
        for (int page = 0; page < captions.length; page++) {
            pager.setCurrentItem(page, false);
            assertTrue(captions[page], AppDriver.pump(() -> showsPicture(viewer)));
            assertEquals(captions[page], AppDriver.text(viewer, R.id.tv_img_detail_content));
            assertEquals((page + 1) + "/2", AppDriver.text(viewer, R.id.imageview_chose_firstnum) + AppDriver.text(viewer, R.id.imageview_chose_secondtnum));
        }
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

    /**
     * Whether the picture of the viewer's page on screen has loaded (not the placeholder a failed
     * load shows) and has room on the screen.
     */
    static boolean showsPicture(Activity viewer) {
        ViewPager pager = AppDriver.find(viewer.getWindow().getDecorView(), ViewPager.class);
        ImageView picture = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            picture = page.getLeft() == pager.getScrollX() ? page.findViewById(R.id.img_detail_imageview) : picture;
        }
        return picture != null && picture.getDrawable() instanceof GlideBitmapDrawable && picture.getWidth() > 0 && picture.getHeight() > 0;
    }
}
