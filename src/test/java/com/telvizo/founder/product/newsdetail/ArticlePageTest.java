package com.telvizo.founder.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.view.TextSizeView;

import org.htmlunit.BrowserVersion;
import org.htmlunit.WebClient;
import org.htmlunit.WebConnection;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.WebResponseData;
import org.htmlunit.util.NameValuePair;
import org.htmlunit.html.HtmlPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    private Activity home;
    private WebClient browser;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
        home = AppDriver.open(AppDriver.pastHelp(AppDriver.afterSplash(AppDriver.launch().get())));
        // the page's time in the app's time zone, fetched without the HTTP client that android-all hides
        browser = new WebClient(new BrowserVersion.BrowserVersionBuilder(BrowserVersion.BEST_SUPPORTED)
                .setSystemTimezone(TimeZone.getDefault()).build());
        browser.setWebConnection(new PlainConnection());
    }

    @After
    public void tearDown() {
        browser.close();
        AppDriver.stopServer();
    }

    @Test
    public void thePageShowsTheArticleAndTakesFontSizeAndNightMode() throws Exception {
        NewsDetailService.NewsDetailActivity article = openArticle("地铁 5 号线今日开通");
        HtmlPage page = page(article);
        String text = page.asNormalizedText();
        assertTrue(text, text.contains("地铁 5 号线今日开通") && text.contains("陈晨") && text.contains("2024-06-01 10:00"));

        click(article.findViewById(R.id.lldetail_more));
        click(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_fontsize));
        Dialog sizes = ShadowDialog.getLatestDialog();
        TextSizeView scale = sizes.findViewById(R.id.custom_view);
        scale.draw(new Canvas(Bitmap.createBitmap(scale.getWidth(), scale.getHeight(), Bitmap.Config.ARGB_8888)));
        int thumb = BitmapFactory.decodeResource(article.getResources(), R.drawable.text_size_thumb).getWidth();
        long now = SystemClock.uptimeMillis();
        // the third step, 大
        scale.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                thumb / 2 + 2 * (scale.getWidth() - thumb * 2) / 3, scale.getHeight() / 2, 0));
        run(article, page);
        assertEquals("18px", page.getBody().getAttribute("style").replaceAll(".*font-size: *([^;]*).*", "$1"));

        click(article.findViewById(R.id.lldetail_more));
        click(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_night));
        run(article, page);
        assertEquals("night", page.getBody().getAttribute("class"));
    }

    /** Opens the article of that title from the 本地 list; its page once the template is loaded. */
    private NewsDetailService.NewsDetailActivity openArticle(String title) {
        View decor = home.getWindow().getDecorView();
        assertTrue(AppDriver.pump(() -> AppDriver.find(decor, "本地") != null));
        click(AppDriver.find(decor, "本地"));
        ListView[] list = new ListView[1];
        assertTrue(AppDriver.pump(() -> (list[0] = localList(decor)) != null && list[0].getAdapter().getCount() > 3));
        View row = null;
        for (int i = 0; row == null && i < list[0].getAdapter().getCount(); i++) {
            View item = list[0].getAdapter().getView(i, null, list[0]);
            TextView shown = item.findViewById(R.id.news_item_title);
            row = shown != null && title.equals(shown.getText().toString()) ? item : null;
        }
        click(row);
        NewsDetailService.NewsDetailActivity article = AppDriver.open(AppDriver.nextActivity(home));
        assertTrue(AppDriver.pump(() -> webView(article) != null && String.valueOf(shadowOf(webView(article)).getLastLoadedUrl()).endsWith("/content_template.html")));
        WebView view = webView(article);
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        return article;
    }

    /** The template page that the app's WebView loaded, as a browser shows it. */
    private HtmlPage page(Activity article) throws Exception {
        HtmlPage page = browser.getPage(template(article));
        browser.waitForBackgroundJavaScript(5000);
        return page;
    }

    /** The template file that the WebView loaded before the scripts it ran on it. */
    private static String template(Activity article) {
        return new java.io.File(article.getFilesDir(), "FounderReader/localClientTemplate/origin/content_template.html").toURI().toString();
    }

    /** Runs on the page the script that the app last handed its WebView. */
    private static void run(Activity article, HtmlPage page) {
        String url = shadowOf(webView(article)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:"));
        page.executeJavaScript(url.substring("javascript:".length()));
    }

    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static WebView webView(Activity activity) {
        return webView(activity.getWindow().getDecorView());
    }

    private static ListView localList(View view) {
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

    /** Taps a view a while after any earlier tap (the screens drop a second tap that comes too soon). */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppDriver.secondPassed();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's requests over java.net: android-all's org.apache.http hides the client that HtmlUnit brings. */
    private static final class PlainConnection implements WebConnection {
        @Override
        public WebResponse getResponse(WebRequest request) throws java.io.IOException {
            HttpURLConnection connection = (HttpURLConnection) request.getUrl().openConnection();
            connection.setRequestMethod(request.getHttpMethod().name());
            int code = connection.getResponseCode();
            List<NameValuePair> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                for (String value : header.getKey() == null ? new ArrayList<String>() : header.getValue()) {
                    headers.add(new NameValuePair(header.getKey(), value));
                }
            }
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return new WebResponse(new WebResponseData(org.apache.commons.io.IOUtils.toByteArray(in), code, connection.getResponseMessage(), headers), request, 0);
            }
        }

        @Override
        public void close() {
        }
    }
}
