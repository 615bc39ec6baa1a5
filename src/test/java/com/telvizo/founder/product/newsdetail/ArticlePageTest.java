/*
 * Exercises the article screen end to end. openArticle taps an article in the 本地 list, waits until
 * the WebView has loaded the unpacked content_template.html and no Retrofit call is running, and
 * page loads that same file into an HtmlUnit WebClient so the template's scripts run there.
 * Traffic goes both ways: link picks a href from the HtmlUnit page and tap hands it to the app's
 * WebViewClient, while run replays the app's last javascript: URL into the HtmlUnit page. The
 * browser is built in setUp and closed in tearDown; PlainConnection carries its HTTP requests.
 */
package com.telvizo.founder.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechSynthesizer;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.comment.adapter.CommentAdapter;
import com.telvizo.founder.product.comment.ui.CommentListFragment;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.bean.FocusData;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.view.MyVideoPlayerView;
import com.telvizo.founder.product.view.TextSizeView;
import com.telvizo.founder.product.widget.MyAudioPlayerView;

import org.htmlunit.BrowserVersion;
import org.htmlunit.WebClient;
import org.htmlunit.WebConnection;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.WebResponseData;
import org.htmlunit.util.NameValuePair;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlPage;
import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The article page opened from the home screen's 本地 list: the template that the server zips
 * (stubs/server/template) runs in HtmlUnit on the files the app unpacked and saved, and its links
 * go to the app's WebViewClient as a tap on the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest {

    /**
     * The home screen opened in setUp; openArticle and logIn both start from it.
     */
    private Activity home;
    /**
     * A fresh HtmlUnit client for each test, used both for the local template and for links the
     * app hands out.
     */
    private WebClient browser;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
        // Launches the app, passes the splash and help screens, and opens the home activity that
        // the tests drive.
        home = AppDriver.open(AppDriver.pastHelp(AppDriver.afterSplash(AppDriver.launch().get())));
        // the page's time in the app's time zone, fetched without the HTTP client that android-all hides
        browser = new WebClient(new BrowserVersion.BrowserVersionBuilder(BrowserVersion.BEST_SUPPORTED)
                .setSystemTimezone(TimeZone.getDefault()).build());
        // Without this line, HtmlUnit would fetch through its own HTTP client, which the class
        // comment says android-all hides.
        browser.setWebConnection(new PlainConnection());
    }

    @After
    public void tearDown() {
        // The browser is closed before the server goes down, so its background scripts stop first.
        browser.close();
        AppDriver.stopServer();
    }

    @Test
    public void thePageShowsTheArticleAndTakesFontSizeAndNightMode() throws Exception {
        NewsDetailService.NewsDetailActivity article = openArticle("地铁 5 号线今日开通");
        HtmlPage page = page(article);
        // The time assertion depends on the browser time zone set in setUp matching the app's
        // default zone.
        String text = page.asNormalizedText();
        assertTrue(text, text.contains("地铁 5 号线今日开通") && text.contains("陈晨") && text.contains("2024-06-01 10:00"));
        // the server's article runs in the local template but reads no other local file or origin
        assertFalse(webView(article).getSettings().getAllowFileAccessFromFileURLs());
        // Both file-URL access settings of the article's WebView must be off.
        assertFalse(webView(article).getSettings().getAllowUniversalAccessFromFileURLs());

        tapShown(AppDriver.find(article.getWindow().getDecorView(), "更多"));
        // The popup's texts are compared as one list string, so both the set of menu entries and
        // their order are checked.
        assertEquals("[微信朋友圈, 微信, 新浪微博, QQ, QQ空间, 钉钉, 分享海报, 更多, 夜间模式, 字体大小, 复制链接, 收藏, 举报]", AppDriver.texts(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView()).toString());
        tapShown(AppDriver.findOnScreen("字体大小"));
        Dialog sizes = ShadowDialog.getLatestDialog();
        // The scale is the TextSizeView inside the latest dialog, the one opened by 字体大小.
        TextSizeView scale = sizes.findViewById(R.id.custom_view);
        // Draws the scale once into an off-screen bitmap of its own size before any touch reaches
        // it.
        scale.draw(new Canvas(Bitmap.createBitmap(scale.getWidth(), scale.getHeight(), Bitmap.Config.ARGB_8888)));
        int thumb = BitmapFactory.decodeResource(article.getResources(), R.drawable.text_size_thumb).getWidth();
        // The touch x is thumb/2 plus two thirds of the width left after two thumb widths. For
        // example, with a width of 600 and a thumb of 60, that is 30 + 2 × 480 / 3 = 350.
        long now = SystemClock.uptimeMillis();
        // the third step, 大
        scale.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                thumb / 2 + 2 * (scale.getWidth() - thumb * 2) / 3, scale.getHeight() / 2, 0));
        // The app applies the new size through a javascript: URL; replaying it on the HtmlUnit
        // page makes the change visible there.
        run(article, page);
        assertEquals("18px", fontSize(page));
        // 取消 shows under the scale and puts back the size the page had
        tapShown(AppDriver.find(sizes.getWindow().getDecorView(), "取消"));
        assertFalse(sizes.isShowing());
        run(article, page);
        // 16px is the size the page had before the scale was moved.
        assertEquals("16px", fontSize(page));

        tapShown(AppDriver.find(article.getWindow().getDecorView(), "更多"));
        tapShown(AppDriver.findOnScreen("夜间模式"));
        run(article, page);
        // Night mode from the same menu reaches the page as a body class set by the replayed
        // script.
        assertEquals("night", page.getBody().getAttribute("class"));
    }

    private static String fontSize(HtmlPage page) {
        // Keeps only what follows font-size: up to the next semicolon. For example, "color: red;
        // font-size: 18px;" gives "18px". A style with no font-size comes back unchanged, which
        // fails the size assertions.
        return page.getBody().getAttribute("style").replaceAll(".*font-size: *([^;]*).*", "$1");
    }

    @Test
    public void copyingAndSharingAnArticleGiveItsOwnAddressWhichOpensItsPage() throws Exception {
        List<String> links = new ArrayList<>();
        // Two articles, each paired with a line from its body, so the test can tell which page a
        // link opens.
        for (String[] article : new String[][] {{"地铁 5 号线今日开通", "首班车 6 点发车"}, {"江边步道全线贯通", "全长 12 公里"}}) {
            NewsDetailService.NewsDetailActivity page = openArticle(article[0]);
            tapShown(AppDriver.find(page.getWindow().getDecorView(), "更多"));
            tapShown(AppDriver.find(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView(), "复制链接"));
            // The address comes from the system clipboard, where 复制链接 put it.
            String link = ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
            // a share to another app (更多 in the menu) carries the same address
            tapShown(AppDriver.find(page.getWindow().getDecorView(), "更多"));
            tapShown(AppDriver.find(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView(), "更多"));
            // The share opens a chooser, and the intent it wraps in EXTRA_INTENT carries the
            // shared text.
            Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The shared text is the title, a newline, then the same address that was copied.
            assertEquals(article[0] + "\n" + link, share.getStringExtra(Intent.EXTRA_TEXT));
            // Fetching the copied address through PlainConnection shows that it serves the
            // article's own page.
            String shown = browser.<HtmlPage>getPage(link).asNormalizedText();
            assertTrue(shown, shown.contains(article[0]) && shown.contains(article[1]));
            links.add(link);
            page.finish();
        }
        // Distinct addresses show that each link belongs to its article rather than to a shared
        // page.
        assertNotEquals(links.get(0), links.get(1));
    }

    @Test
    public void listeningFromThePageSpeaksTheArticleWithTheChosenVoice() throws Exception {
        // as the voice settings screens keep the announcer and the speed
        home.getSharedPreferences("readerMsg", 0).edit().putInt("voice_announcer", 1).putInt("voice_speechrate", 70).commit();
        // The preferences are written before the article opens, so the screen reads them on its
        // first use.
        NewsDetailService.NewsDetailActivity article = openArticle("地铁 5 号线今日开通");

        tap(article, link(page(article), "audio://"));

        SpeechSynthesizer speech = SpeechSynthesizer.getSynthesizer();
        // The synthesizer receives the body text, not the page's HTML.
        assertEquals("地铁5号线今日开通运营，全线设18座车站，首班车6点发车。", speech.getText());
        // With voice_announcer set to 1, the expected voice name is xiaoyu.
        assertEquals("xiaoyu", speech.getParameter(SpeechConstant.VOICE_NAME));
        // The stored speed of 70 reaches the synthesizer as the string "70".
        assertEquals("70", speech.getParameter(SpeechConstant.SPEED));
    }

    @Test
    public void aMemberFollowsTheAuthorFromThePageAndOpensTheAuthorPage() throws Exception {
        // Following needs a signed-in member, so logIn runs before the article opens.
        logIn();
        NewsDetailService.NewsDetailActivity article = openArticle("地铁 5 号线今日开通");
        HtmlPage page = page(article);

        tap(article, link(page, "relatedauthor:"));
        // The follow reaches the server's follows table as a single row for author 1.
        assertTrue(AppDriver.pump(() -> StandInServer.store().rows("follows").size() == 1));
        assertEquals(1, StandInServer.store().rows("follows").get(0).get("authorID").getAsInt());
        // After the follow, the app tells the page through a changeFollowImg call in a javascript:
        // URL; the poll waits for that exact URL.
        assertTrue(AppDriver.pump(() -> "javascript:changeFollowImg(1)".equals(shadowOf(webView(article)).getLastLoadedUrl())));
        run(article, page);
        // Replaying that script changes the page's follow control to 已关注.
        assertTrue(page.asNormalizedText().contains("已关注"));

        tap(article, link(page, "showauthorlist:"));
        // The showauthorlist: link starts the author screen, carrying the author as a FocusData
        // extra.
        Intent author = shadowOf(article).getNextStartedActivity();
        assertEquals(MyFocusDetaileActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("陈晨", ((FocusData) author.getSerializableExtra("current_focus_data")).getName());
    }

    @Test
    public void aFollowedAuthorsArticleShowsFollowedWhenOpenedAgainAndFollowAfterUnfollowing() throws Exception {
        logIn();
        NewsDetailService.NewsDetailActivity article = openArticle("地铁 5 号线今日开通");
        tap(article, link(page(article), "relatedauthor:"));
        assertTrue(AppDriver.pump(() -> StandInServer.store().rows("follows").size() == 1));
        // The first article screen is taken through pause, stop and destroy before a new one opens
        // for the same article.
        AppDriver.controller(article).pause().stop().destroy();

        article = openArticle("地铁 5 号线今日开通");
        HtmlPage page = page(article);
        // On the reopened page, the followed state reaches the template only through the script
        // that the app loads.
        run(article, page);
        assertTrue(page.asNormalizedText().contains("已关注"));

        // Tapping the same link on a followed author unfollows, which empties the follows table.
        tap(article, link(page, "relatedauthor:"));
        assertTrue(AppDriver.pump(() -> StandInServer.store().rows("follows").isEmpty()));
        AppDriver.controller(article).pause().stop().destroy();
        article = openArticle("地铁 5 号线今日开通");
        page = page(article);
        run(article, page);
        // After unfollowing, the reopened page shows the author's line with 关注 again. The page
        // text is the assertion message.
        assertTrue(page.asNormalizedText(), page.asNormalizedText().contains("交通记者 关注"));
    }

    @Test
    public void aPictureInThePageOpensThePictureViewer() throws Exception {
        NewsDetailService.NewsDetailActivity article = openArticle("地铁 5 号线今日开通");

        // The first image: link on the page opens the picture viewer with the article title as an
        // extra.
        tap(article, link(page(article), "image:"));

        Intent viewer = shadowOf(article).getNextStartedActivity();
        assertEquals("地铁 5 号线今日开通", viewer.getStringExtra("newDetailTitle"));
        ImageViewActivity shown = AppDriver.open(viewer);
        // Reuses PictureViewersTest's check that the viewer has a picture on screen.
        assertTrue(AppDriver.pump(() -> PictureViewersTest.showsPicture(shown)));
    }

    @Test
    public void aPictureAfterOneTheViewerLeavesOutOpensAtItself() throws Exception {
        // The seeded article gets a picType 2 image ahead of city, so city is the second image in
        // the article.
        AppDriver.startServer(seed -> seed.replace("\"images\": [{\"pic\": \"city\", \"summary\": \"5 号线站台\"}]",
                "\"images\": [{\"pic\": \"road\", \"summary\": \"线路图\", \"picType\": 2}, {\"pic\": \"city\", \"summary\": \"5 号线站台\"}]"));
        NewsDetailService.NewsDetailActivity article = openArticle("地铁 5 号线今日开通");

        // Taps city by its full address, not the first image: link, which would be the added road
        // image.
        tap(article, link(page(article), "image:///http://localhost:18080/pic/city.png"));

        ImageViewActivity shown = AppDriver.open(shadowOf(article).getNextStartedActivity());
        assertTrue(AppDriver.pump(() -> PictureViewersTest.showsPicture(shown)));
        assertEquals("5 号线站台", AppDriver.text(shown, R.id.tv_img_detail_content));
        // The viewer leaves out the picType 2 image, so city is its first picture and the counter
        // reads 1.
        assertEquals("1", AppDriver.text(shown, R.id.imageview_chose_firstnum));
    }

    @Test
    public void aVideoLinkPlaysInThePageAndThePausedPageLetsTheScreenSleep() throws Exception {
        AppDriver.startServer(seed -> seed.replace("首班车 6 点发车。</p>", "首班车 6 点发车。</p><p><a href='video://{root}/files/line5.mp4'>通车视频</a></p>"));
        NewsDetailService.NewsDetailActivity article = openArticle("地铁 5 号线今日开通");
        // Reading the article already holds a wake lock, which the test keeps to check it later.
        PowerManager.WakeLock reading = ShadowPowerManager.getLatestWakeLock();
        assertTrue(reading.isHeld());

        tap(article, link(page(article), "video://"));
        MyVideoPlayerView player = AppDriver.find(article.getWindow().getDecorView(), MyVideoPlayerView.class);
        assertEquals(View.VISIBLE, player.getVisibility());
        PowerManager.WakeLock watching = ShadowPowerManager.getLatestWakeLock();
        // Playing takes a second, different wake lock while the first one is still held.
        assertTrue(watching != reading && watching.isHeld());
        // the video is ready and plays
        shadowOf(player.getVideoPlayer()).getOnPreparedListener().onPrepared(null);

        // Pausing the activity must release both locks, so the screen can sleep.
        AppDriver.controller(article).pause();
        assertFalse(reading.isHeld());
        assertFalse(watching.isHeld());
    }

    @Test
    public void anAudioLinkPlaysOnceReadyThoughPlayWasTappedBefore() throws Exception {
        AppDriver.startServer(seed -> seed.replace("首班车 6 点发车。</p>", "首班车 6 点发车。</p><p><a href='video://{root}/media/market-morning.mp3'>通车广播</a></p>"));
        // the device knows the served file and takes a second to get it ready
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:18080/media/market-morning.mp3"), new ShadowMediaPlayer.MediaInfo(90000, 1000));
        // The media info above gives a 90,000 ms duration and a 1,000 ms preparation delay.
        NewsDetailService.NewsDetailActivity article = openArticle("地铁 5 号线今日开通");

        tap(article, link(page(article), "video://"));
        MyAudioPlayerView bar = AppDriver.find(article.getWindow().getDecorView(), MyAudioPlayerView.class);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // a call that the player's state doesn't allow throws, as on a device
        shadowOf(bar.audioPlayer.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Play is tapped while the player is still preparing. Idling 2 seconds passes the 1 second
        // delay, so playback must begin once preparation ends and the button shows 暂停.
        AppDriver.find(bar, "播放").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(bar.audioPlayer.mediaPlayer.isPlaying());
        assertNotNull(AppDriver.find(bar, "暂停"));
    }

    @Test
    public void aDownloadedAttachmentOpensInAViewer() throws Exception {
        AppDriver.startServer(seed -> seed.replace("首班车 6 点发车。</p>", "首班车 6 点发车。</p><p><a href='download:///{root}/files/1/line5.pdf///line5.pdf'>线路图</a></p>"));
        // The upload's url must match the path in the seeded link, so the download fetches the
        // stored bytes.
        assertEquals("{root}/files/1/line5.pdf", StandInServer.store().addUpload("line5.pdf", "%PDF-1.4".getBytes()).get("url").getAsString());
        NewsDetailService.NewsDetailActivity article = openArticle("地铁 5 号线今日开通");

        // The download: link carries the file address and then its name after a second ///.
        tap(article, link(page(article), "download:"));

        Intent viewer = AppDriver.nextActivity(article);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The downloaded file is handed to a viewer by ACTION_VIEW with the PDF type.
        assertEquals("application/pdf", viewer.getType());
    }

    /** The address of the page's first link that starts so. */
    private static String link(HtmlPage page, String start) {
        // Returns the first anchor whose href starts with the prefix, in document order. With no
        // match it fails and prints the page's XML.
        for (HtmlAnchor anchor : page.getAnchors()) {
            if (anchor.getHrefAttribute().startsWith(start)) {
                return anchor.getHrefAttribute();
            }
        }
        throw new AssertionError("no link " + start + " in " + page.asXml());
    }

    /** Hands the link to the app, as the WebView does when the user taps it on the page. */
    private static void tap(Activity article, String link) {
        // Waiting 2 seconds and calling secondPassed keeps the screen from dropping this tap as
        // too soon after an earlier one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppDriver.secondPassed();
        WebView view = webView(article);
        // True means the app's WebViewClient took the link itself instead of letting the WebView
        // load it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        // Runs the work that the link handling posted to the main looper before the test checks
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the seeded member in from 我的, as a user would. */
    private void logIn() {
        GridView tabs = home.findViewById(R.id.gv_home_bottom);
        // Waits for all five bottom tabs, so position 4 exists.
        assertTrue(AppDriver.pump(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppDriver.secondPassed();
        // Selects tab 4, 我的, through the grid's item click with no view. The member header then
        // opens the login screen.
        tabs.performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        click(home.findViewById(R.id.member_center_header));
        NewLoginActivity login = AppDriver.open(AppDriver.nextActivity(home));
        ((TextView) login.findViewById(R.id.edt_login_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.edt_login_password)).setText("Test1234");
        // The agreement box is ticked before the login button is pressed.
        click(login.findViewById(R.id.login_agreement));
        click(login.findViewById(R.id.btn_login));
        // Login counts as done only when the application holds an account.
        assertTrue(AppDriver.pump(() -> ReaderApplication.getInstance().getAccount() != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppDriver.secondPassed();
        // Goes back to tab 0, where openArticle looks for 本地.
        tabs.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCommentScreenShowsHotAndNewestAndAGuestDeletesNoOneElses() throws Exception {
        // a commenter whose name is their phone number
        AppDriver.startServer(seed -> seed.replace("\"userName\": \"网友\"", "\"userName\": \"13812345678\""));
        // The commenter's user name is a phone number, so the list must mask it.
        NewsDetailService.NewsDetailActivity article = openArticle("地铁 5 号线今日开通");

        // seeallcomments: starts the comment screen, which the test opens from the next started
        // activity.
        tap(article, link(page(article), "seeallcomments:"));
        Activity screen = AppDriver.open(shadowOf(article).getNextStartedActivity());

        ListView[] list = new ListView[1];
        // The adapter is counted with its headers and footers, so more than 4 items means the
        // comment rows have arrived.
        assertTrue(AppDriver.pump(() -> (list[0] = commentList(screen.getWindow().getDecorView())) != null && list[0].getAdapter().getCount() > 4));
        // The list wraps CommentAdapter in a HeaderViewListAdapter; the test reads rows from the
        // wrapped adapter.
        CommentAdapter comments = (CommentAdapter) ((HeaderViewListAdapter) list[0].getAdapter()).getWrappedAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < comments.getCount(); i++) {
            // Each row is built fresh with a null convertView, so rows not laid out on screen are
            // read too.
            View row = comments.getView(i, null, list[0]);
            rows.add(AppDriver.texts(row, new StringBuilder()).toString());
            // A guest must see no delete control on any row; a missing view or a hidden one both
            // pass.
            assertTrue(rows.get(i), row.findViewById(R.id.text_delete) == null || row.findViewById(R.id.text_delete).getVisibility() != View.VISIBLE);
        }
        // the most liked first under 热门评论, then all of them, newest first
        assertTrue(rows.toString(), rows.get(0).contains("热门评论") && rows.get(0).contains("终于通车了，上班方便多了！"));
        assertTrue(rows.toString(), rows.get(1).contains("全部评论") && rows.get(1).contains("站台很宽敞。"));
        // The phone-number name shows masked as 138****5678 and never in full.
        assertTrue(rows.get(1), rows.get(1).contains("138****5678") && !rows.get(1).contains("13812345678"));
        // Rows 2 and 3 continue the newest-first list, so the hot comment appears twice: under
        // 热门评论 and again among all comments.
        assertTrue(rows.toString(), rows.get(2).contains("早高峰会不会很挤？") && rows.get(3).contains("终于通车了，上班方便多了！"));

        // pulled again offline: the newest are gone, the hot one stays listed and no "no comments" panel covers it
        StandInServer.stop();
        ((CommentListFragment) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(R.id.comment_fragment_container)).onRefresh();
        // the hot one and the footer
        assertTrue(AppDriver.pump(() -> comments.getCount() == 2));
        assertTrue(AppDriver.texts(comments.getView(0, null, list[0]), new StringBuilder()).toString().contains("终于通车了，上班方便多了！"));
        // The error panel stays hidden even though the refresh failed.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_error).getVisibility());
    }

    /**
     * Depth-first search for a shown ListView whose wrapped adapter is a CommentAdapter; returns
     * null if none is found. The loop condition stops at views that are not groups.
     */
    private static ListView commentList(View view) {
        if (view instanceof ListView && view.isShown() && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter() instanceof CommentAdapter) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = commentList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the article of that title from the 本地 list; its page once the template is loaded. */
    private NewsDetailService.NewsDetailActivity openArticle(String title) {
        View decor = home.getWindow().getDecorView();
        // The 本地 tab is polled for, since the home columns load asynchronously.
        assertTrue(AppDriver.pump(() -> AppDriver.find(decor, "本地") != null));
        click(AppDriver.find(decor, "本地"));
        ListView[] list = new ListView[1];
        // More than 3 items means the article rows have arrived behind the headers.
        assertTrue(AppDriver.pump(() -> (list[0] = localList(decor)) != null && list[0].getAdapter().getCount() > 3));
        View row = null;
        // Builds each row from the adapter and stops at the first whose news_item_title matches
        // the title. Rows without that view are skipped.
        for (int i = 0; row == null && i < list[0].getAdapter().getCount(); i++) {
            View item = list[0].getAdapter().getView(i, null, list[0]);
            TextView shown = item.findViewById(R.id.news_item_title);
            row = shown != null && title.equals(shown.getText().toString()) ? item : null;
        }
        click(row);
        NewsDetailService.NewsDetailActivity article = AppDriver.open(AppDriver.nextActivity(home));
        // Waits until the WebView's last loaded URL is the unpacked template file.
        assertTrue(AppDriver.pump(() -> webView(article) != null && String.valueOf(shadowOf(webView(article)).getLastLoadedUrl()).endsWith("/content_template.html")));
        WebView view = webView(article);
        // the browser tells that the page has loaded
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        // Reports the page as finished with the URL that was loaded, since Robolectric's WebView
        // never finishes a page by itself.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        // the page's own questions (is the author followed, ...) are answered before the user taps
        assertTrue(AppDriver.pump(() -> RetrofitClient.getClient().dispatcher().runningCallsCount() == 0));
        // Waiting for Retrofit's running calls to reach zero means the page's startup requests
        // have been answered before a test taps anything.
        shadowOf(Looper.getMainLooper()).idle();
        return article;
    }

    /** The template page that the app's WebView loaded, as a browser shows it. */
    private HtmlPage page(Activity article) throws Exception {
        // Loads the same template file by its file URI, then waits up to 5,000 ms for the page's
        // background scripts.
        HtmlPage page = browser.getPage(template(article));
        browser.waitForBackgroundJavaScript(5000);
        return page;
    }

    /** The template file that the WebView loaded before the scripts it ran on it. */
    private static String template(Activity article) {
        // The path under the app's files directory where the template was unpacked; the offline
        // test reads articleJson.js beside it.
        return new java.io.File(article.getFilesDir(), "FounderReader/localClientTemplate/origin/content_template.html").toURI().toString();
    }

    /** Runs on the page the script that the app last handed its WebView. */
    private static void run(Activity article, HtmlPage page) {
        // Only the latest loaded URL is replayed, so each run call must follow the app step whose
        // script it replays.
        String url = shadowOf(webView(article)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:"));
        // Strips the javascript: prefix and runs the rest as script on the HtmlUnit page.
        page.executeJavaScript(url.substring("javascript:".length()));
    }

    static WebView webView(Activity activity) {
        // The first WebView in the activity's view tree, or whatever AppDriver.find returns when
        // there is none.
        return AppDriver.find(activity.getWindow().getDecorView(), WebView.class);
    }

    private static ListView localList(View view) {
        // Same search as commentList, but for the home list whose wrapped adapter is
        // HeaderWrapperAdapter.
        if (view instanceof ListView && view.isShown() && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter() instanceof com.telvizo.founder.product.home.ui.adapter.HeaderWrapperAdapter) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = localList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the word's entry as a user does: the word has room on the screen and the tap goes to the entry it is in. */
    private static void tapShown(View word) {
        // The word must be shown with a non-zero size, so a hidden or unlaid-out entry fails
        // instead of being tapped.
        assertTrue(word != null && word.isShown() && word.getWidth() > 0 && word.getHeight() > 0);
        // Climbs from the text to the nearest ancestor with a click listener.
        while (!word.hasOnClickListeners()) {
            word = (View) word.getParent();
        }
        click(word);
    }

    /** Taps a view a while after any earlier tap (the screens drop a second tap that comes too soon). */
    static void click(View view) {
        // The 2-second idle plus secondPassed spaces this tap from any earlier one; the idle
        // afterwards runs what the tap posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppDriver.secondPassed();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's requests over java.net: android-all's org.apache.http hides the client that HtmlUnit brings. */
    private static final class PlainConnection implements WebConnection {
        @Override
        public WebResponse getResponse(WebRequest request) throws java.io.IOException {
            // The request's URL and HTTP method carry over to a plain HttpURLConnection.
            HttpURLConnection connection = (HttpURLConnection) request.getUrl().openConnection();
            connection.setRequestMethod(request.getHttpMethod().name());
            int code = connection.getResponseCode();
            List<NameValuePair> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // The null key holds the HTTP status line, which is left out of the header list.
                for (String value : header.getKey() == null ? new ArrayList<String>() : header.getValue()) {
                    headers.add(new NameValuePair(header.getKey(), value));
                }
            }
            // Codes of 400 and up are read from the error stream, because getInputStream throws
            // for them. For example, a 404 body comes from getErrorStream.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                // The whole body is read into memory, and the load time is given as 0.
                return new WebResponse(new WebResponseData(org.apache.commons.io.IOUtils.toByteArray(in), code, connection.getResponseMessage(), headers), request, 0);
            }
        }

        /**
         * Holds no resources of its own, so closing it has nothing to do.
         */
        @Override
        public void close() {
        }
    }
}
