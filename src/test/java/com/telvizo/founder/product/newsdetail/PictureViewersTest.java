/*
 * Drives the app under Robolectric from an article page to one of its three picture viewers, then
 * checks what the viewer shows and how a swipe closes it. Each test starts StandInServer in setUp
 * and stops it in tearDown. askGovQuestion or MediaArticlesTest.tapArticle opens an article.
 * tapPicture renders that article's page in an HtmlUnit browser to find its picture links and
 * hands one to the WebView's client, which starts the viewer. The test reads the started intent
 * with AppDriver.nextActivity, may edit its extras, and opens it; most tests poll showsPicture
 * before they check texts, swipes or hidden buttons.
 */
package com.telvizo.founder.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.newsdetail.bean.NewsDetailResponse;
import com.telvizo.founder.product.testing.AppDriver;

import newsserver.StandInServer;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * The picture viewers that the pictures of an article page open: TopicImageViewActivity from a
 * sign-up article (type 7), GovImageViewActivity from an ask-gov question; ImageViewActivity, which
 * a picture-set article opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureViewersTest {

    /**
     * HtmlUnit browser that runs the article page's script and sends its requests through
     * VoteAndSignUpTest.PageConnection; each test creates one and tearDown closes it.
     */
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

        // The WebView client starts the topic viewer with the tapped picture's address as its
        // topicImageUrl extra.
        Intent next = AppDriver.nextActivity(TopicImageViewActivity.class);
        assertEquals("http://localhost:18080/pic/park.png", next.getStringExtra("topicImageUrl"));
        TopicImageViewActivity viewer = AppDriver.open(next);
        assertTrue(AppDriver.pump(() -> showsPicture(viewer)));
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_topic_image_index)).getText().toString());
    }

    @Test
    public void anAskGovQuestionsPictureOpensTheGovPictureViewer() throws Exception {
        tapPicture(askGovQuestion());

        GovImageViewActivity viewer = AppDriver.open(AppDriver.nextActivity(GovImageViewActivity.class));
        assertTrue(AppDriver.pump(() -> showsPicture(viewer)));
        assertEquals("小区门口路灯坏了", ((TextView) viewer.findViewById(R.id.tv_img_detail_title)).getText().toString());
        // The position is split over two labels: this one holds the slash and the total, so one
        // picture gives "/1", and the tests that check a position join it with
        // imageview_chose_firstnum.
        assertEquals("/1", ((TextView) viewer.findViewById(R.id.imageview_chose_secondtnum)).getText().toString());
    }

    @Test
    public void aVerticalSwipeOnTheGovPictureViewersTextLeavesItOpen() throws Exception {
        tapPicture(askGovQuestion());
        GovImageViewActivity viewer = AppDriver.open(AppDriver.nextActivity(GovImageViewActivity.class));
        assertTrue(AppDriver.pump(() -> showsPicture(viewer)));

        // A downward swipe on the caption's scroll view must only scroll the text, while the same
        // swipe on the picture pager finishes the viewer.
        swipeDown(viewer, viewer.findViewById(R.id.text_image_scrollview));
        assertFalse(viewer.isFinishing());
        swipeDown(viewer, viewer.findViewById(R.id.image_viewpager));
        assertTrue(viewer.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theGovPictureViewerOpenedAtTheSecondPictureShowsItsCaption() throws Exception {
        // the question with a second picture
        tapPicture(askGovQuestion(seed -> seed.replace("\"pics\": [\"{root}/pic/night.png\"]", "\"pics\": [\"{root}/pic/night.png\", \"{root}/pic/park.png\"]")), 1);

        Intent next = AppDriver.nextActivity(GovImageViewActivity.class);
        // the stand-in server answers a question's pictures without captions: the pictures the
        // article hands on get theirs here
        ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> pictures = (ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean>) next.getSerializableExtra("detailImgBeanArray");
        pictures.get(0).summary = "夜色";
        pictures.get(1).summary = "公园";
        // Put back so the intent the viewer opens with carries the captioned list.
        next.putExtra("detailImgBeanArray", pictures);
        GovImageViewActivity viewer = AppDriver.open(next);
        assertTrue(AppDriver.pump(() -> showsPicture(viewer)));
        // "2" from the first label plus "/2" from the second.
        assertEquals("2/2", AppDriver.text(viewer, R.id.imageview_chose_firstnum) + AppDriver.text(viewer, R.id.imageview_chose_secondtnum));
        assertEquals("公园", AppDriver.text(viewer, R.id.tv_img_detail_content));
    }

    @Test
    public void aDownwardSwipeClosesTheGovPictureViewerWhoseArticleDidNotCome() {
        // With the server stopped, the viewer gets no article for news 1 in column 1 and shows its
        // empty layout instead, which the poll waits for; the swipe must still finish it.
        StandInServer.stop();
        GovImageViewActivity viewer = AppDriver.open(new Intent(AppDriver.app(), GovImageViewActivity.class).putExtra("news_id", 1).putExtra("column_id", 1));
        assertTrue(AppDriver.pump(() -> viewer.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE));

        swipeDown(viewer, viewer.findViewById(R.id.image_viewpager));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void anInteractionPostsPictureOpensAViewerWithoutCommentsOrSharing() throws Exception {
        Activity column = AppDriver.open(AppDriver.openFromDiscover("互动"));
        ListView posts = (ListView) column.findViewById(R.id.newslist_fragment);
        // One-element array, because the lambda that pump polls can only assign into an
        // effectively final holder; the row is kept for the tap after the server restart.
        View[] row = new View[1];
        assertTrue(AppDriver.pump(() -> (row[0] = AppDriver.row(posts, "江心岛的白鹭")) != null));
        // the post with a picture
        AppDriver.startServer(seed -> seed.replaceFirst("(江心岛上飞来了一群白鹭。[^\\n]*\"pics\": \\[)\\]", "$1\"{root}/pic/river.png\"]"));
        AppDriver.secondPassed();
        // The row found before the restart is clicked, so the article is fetched from the
        // rewritten server.
        row[0].performClick();
        tapPicture(AppDriver.open(AppDriver.nextActivity(NewsDetailService.NewsDetailActivity.class)));

        ImageViewActivity viewer = AppDriver.open(AppDriver.nextActivity(ImageViewActivity.class));
        assertTrue(AppDriver.pump(() -> showsPicture(viewer)));
        assertHidesCommentsAndSharing(viewer);
    }

    @Test
    public void theGovPictureViewerOpenedForAnInteractionColumnHidesCommentsAndSharing() throws Exception {
        tapPicture(askGovQuestion());
        // as an article of an interaction column (style 5001 or 5002) hands it on
        GovImageViewActivity viewer = AppDriver.open(AppDriver.nextActivity(GovImageViewActivity.class).putExtra("hiddenButton", true));
        assertTrue(AppDriver.pump(() -> showsPicture(viewer)));
        assertHidesCommentsAndSharing(viewer);
    }

    @Test
    public void aPictureSetShowsEachOfItsPictures() {
        ImageViewActivity viewer = AppDriver.open(MediaArticlesTest.tapArticle(13, "图说：夜市烟火气"));
        ViewPager pager = viewer.findViewById(R.id.image_viewpager);
        // the bars show their entries once the article has come
        for (String entry : new String[] {"返回", "更多", "写评论", "评论", "赞", "收藏", "分享", "保存"}) {
            // Each entry gets its own poll and must be found by its text, shown, and given a
            // nonzero size, so an entry that is hidden or laid out with no room fails.
            assertTrue(entry, AppDriver.pump(() -> {
                View word = AppDriver.find(viewer.getWindow().getDecorView(), entry);
                return word != null && word.isShown() && word.getWidth() > 0 && word.getHeight() > 0;
            }));
        }
        String[] captions = {"夜市入口", "小吃摊"};
        for (int page = 0; page < captions.length; page++) {
            // Without smooth scrolling the pager's scroll offset moves at once, and showsPicture
            // compares page positions against that offset.
            pager.setCurrentItem(page, false);
            assertTrue(captions[page], AppDriver.pump(() -> showsPicture(viewer)));
            assertEquals(captions[page], AppDriver.text(viewer, R.id.tv_img_detail_content));
            // For page 0 this expects "1/2": "1" from the first label and "/2" from the second.
            assertEquals((page + 1) + "/2", AppDriver.text(viewer, R.id.imageview_chose_firstnum) + AppDriver.text(viewer, R.id.imageview_chose_secondtnum));
        }
    }

    @Test
    public void aVerticalSwipeOnAPictureSetsTextLeavesItOpen() {
        ImageViewActivity viewer = AppDriver.open(MediaArticlesTest.tapArticle(13, "图说：夜市烟火气"));
        // Also waits for the first caption, so the swipe below lands on text that has been laid
        // out.
        assertTrue(AppDriver.pump(() -> showsPicture(viewer) && "夜市入口".equals(AppDriver.text(viewer, R.id.tv_img_detail_content))));

        swipeDown(viewer, viewer.findViewById(R.id.text_image_scrollview));
        assertFalse(viewer.isFinishing());
        swipeDown(viewer, viewer.findViewById(R.id.image_viewpager));
        assertTrue(viewer.isFinishing());
    }

    /** The article of the ask-gov question 小区门口路灯坏了, opened from its column as a user would. */
    private static NewsDetailService.NewsDetailActivity askGovQuestion() throws Exception {
        return askGovQuestion(null);
    }

    /**
     * The same from a server whose seed seedChange rewrites (when not null) once the start has
     * fetched the article template, which such a server lacks.
     */
    private static NewsDetailService.NewsDetailActivity askGovQuestion(UnaryOperator<String> seedChange) throws Exception {
        Activity column = AppDriver.open(AppDriver.openFromDiscover("问政"));
        ListView questions = (ListView) column.findViewById(R.id.newslist_fragment);
        View[] row = new View[1];
        assertTrue(AppDriver.pump(() -> (row[0] = AppDriver.row(questions, "小区门口路灯坏了")) != null));
        // The restart with the rewritten seed comes only after the column list has loaded, so the
        // list comes from the unchanged seed and the article from the new one.
        if (seedChange != null) {
            AppDriver.startServer(seedChange);
        }
        AppDriver.secondPassed();
        row[0].performClick();
        // The article screen that the row's click started.
        return AppDriver.open(AppDriver.nextActivity(NewsDetailService.NewsDetailActivity.class));
    }

    /**
     * A finger's swipe 200 pixels down in 100 ms from the middle of the view, on the screen's
     * window as a device delivers it.
     */
    private static void swipeDown(Activity screen, View from) {
        int[] at = new int[2];
        from.getLocationOnScreen(at);
        // The gesture starts at the view's centre in screen coordinates.
        float x = at[0] + from.getWidth() / 2f;
        float y = at[1] + from.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching to the decor view sends the touch through the window's whole hierarchy, so
        // every parent that may intercept the gesture sees it.
        View window = screen.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 20 px, 10 ms apart: step 10 sits at y + 200 and now + 100, the same point
        // and time as the ACTION_UP below.
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * step, MotionEvent.ACTION_MOVE, x, y + 20 * step, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + 200, 0));
        // Idling the main looper runs what the gesture posted, such as a finish, before the caller
        // reads isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first picture of the article's page, as the page hands its link to the app. */
    private void tapPicture(NewsDetailService.NewsDetailActivity article) throws Exception {
        tapPicture(article, 0);
    }

    /** Taps the article page's picture of the index (from 0). */
    private void tapPicture(NewsDetailService.NewsDetailActivity article, int index) throws Exception {
        String[] url = new String[1];
        // Polls until the WebView's last loaded URL starts with file:, so a page loaded before
        // that is not used.
        assertTrue(AppDriver.pump(() -> AppDriver.find(article.getWindow().getDecorView(), WebView.class) != null
                && (url[0] = shadowOf(AppDriver.find(article.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl()) != null && url[0].startsWith("file:")));
        HtmlPage page = browser.getPage(url[0]);
        // The anchors are read only after background scripts have run or 5000 ms have passed.
        browser.waitForBackgroundJavaScript(5000);
        List<String> links = new ArrayList<>();
        for (HtmlAnchor anchor : page.getAnchors()) {
            // Only anchors whose href starts with image: count as pictures, kept in page order; an
            // index past the last one throws IndexOutOfBoundsException.
            if (anchor.getHrefAttribute().startsWith("image:")) {
                links.add(anchor.getHrefAttribute());
            }
        }
        String link = links.get(index);
        WebView view = AppDriver.find(article.getWindow().getDecorView(), WebView.class);
        AppDriver.secondPassed();
        // Instead of a real tap, the link goes straight to the app's WebViewClient. True means the
        // client handled the link itself, and the viewer it starts is what the caller then reads
        // with AppDriver.nextActivity.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
    }

    private static void assertHidesCommentsAndSharing(Activity viewer) {
        // All four must be GONE; INVISIBLE would fail.
        for (int id : new int[] {R.id.img_btn_comment_publish, R.id.comment_list_layout, R.id.collect_layout, R.id.img_btn_detail_share}) {
            assertEquals(View.GONE, viewer.findViewById(id).getVisibility());
        }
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
            // Keeps the child whose left edge equals the pager's scroll offset, the page in view;
            // for example, with the pager scrolled to 1080, the page laid out at 1080. If no child
            // matches, picture stays null and the result is false.
            picture = page.getLeft() == pager.getScrollX() ? page.findViewById(R.id.img_detail_imageview) : picture;
        }
        // The drawable must be a GlideBitmapDrawable, so a placeholder of another type does not
        // count, and the view must have a nonzero size.
        return picture != null && picture.getDrawable() instanceof GlideBitmapDrawable && picture.getWidth() > 0 && picture.getHeight() > 0;
    }
}
