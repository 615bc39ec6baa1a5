/*
 * Opens the sign-up and vote articles of the 文化 list and checks what their screens send to
 * StandInServer. The sign-up test stays in the app: it marks the WebView page as finished by hand,
 * fills ActiveSubmitActivity, and reads the stored signups row. The vote tests take the URL the
 * app's WebView loaded and render it in an HtmlUnit browser. That browser's requests go through
 * PageConnection over java.net, so the page's script talks to the same server. PictureViewersTest
 * also uses PageConnection.
 */
package com.telvizo.founder.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.testing.AppDriver;

import newsserver.StandInServer;

import org.apache.commons.io.IOUtils;
import org.htmlunit.WebClient;
import org.htmlunit.WebConnection;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.WebResponseData;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlRadioButtonInput;
import org.htmlunit.util.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The sign-up (type 7) and vote (type 14) articles of the 文化 list. */
@RunWith(RobolectricTestRunner.class)
public class VoteAndSignUpTest {

    /**
     * HtmlUnit browser for the vote page; each test creates one, and tearDown closes it before the
     * server stops.
     */
    private WebClient browser;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
        browser = new WebClient();
        browser.setWebConnection(new PageConnection());
    }

    @After
    public void tearDown() {
        browser.close();
        AppDriver.stopServer();
    }

    @Test
    public void aSignUpIsSentAndAMissingFieldShowsTheAppsMessage() {
        AppDriver.signIn();
        NewsDetailService.NewsDetailActivity article = AppDriver.open(MediaArticlesTest.tapArticle("报名：城市定向越野赛"));
        WebView page = AppDriver.find(article.getWindow().getDecorView(), WebView.class);
        // Waits until the app has asked the WebView to load a URL, which onPageFinished below is
        // given.
        assertTrue(AppDriver.pump(() -> shadowOf(page).getLastLoadedUrl() != null));
        // the page has loaded, as the WebView tells: the sign-up bar shows
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        View signUp = article.findViewById(R.id.tv_activity_detail_bottom_sign_up);
        // isShown needs the view and all of its ancestors to be visible.
        assertTrue(signUp.isShown());
        AppDriver.secondPassed();
        signUp.performClick();
        Activity form = AppDriver.open(AppDriver.nextActivity(ActiveSubmitActivity.class));

        ((EditText) form.findViewById(R.id.et_active_name)).setText("李雷");
        // Only the name is filled, so the form refuses with its toast and stays open.
        form.findViewById(R.id.btn_active_submit).performClick();
        assertEquals("请填写姓名和手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_active_phone)).setText("13900000017");
        form.findViewById(R.id.btn_active_submit).performClick();
        assertTrue(AppDriver.pump(form::isFinishing));
        assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
        JsonObject row = StandInServer.store().rows("signups").get(0);
        // The stored fileId is compared as a string.
        assertEquals("17007", row.get("fileId").getAsString());
        assertEquals("李雷", row.get("realName").getAsString());
        assertEquals("13900000017", row.get("phone").getAsString());
    }

    @Test
    public void aVoteArticleShowsItsVotePage() throws Exception {
        HtmlPage page = votePage(AppDriver.open(MediaArticlesTest.tapArticle("投票：最美街巷评选")));

        String text = page.asNormalizedText();
        // The page text is the assertion message, so a failure shows what rendered.
        assertTrue(text, text.contains("最美街巷评选") && text.contains("共 25 票") && text.contains("老街")
                && text.contains("滨江路") && text.contains("桂花巷") && text.contains("投票"));
    }

    @Test
    public void aVoteIsSentAndItsResultShows() throws Exception {
        AppDriver.signIn();
        HtmlPage page = votePage(AppDriver.open(MediaArticlesTest.tapArticle("投票：最美街巷评选")));

        ((HtmlRadioButtonInput) page.getByXPath("//label[contains(., '滨江路')]/input").get(0)).click();
        page.getHtmlElementById("send").click();
        // The vote's answer arrives through the page's script, hence the wait before reading the
        // text.
        browser.waitForBackgroundJavaScript(5000);

        String text = page.asNormalizedText();
        // The total goes from 25 to 26. 滨江路 with 9 votes is 9/26 = 34.6%, shown as 35%, and 老街
        // with 12 is 12/26 = 46.2%, shown as 46%.
        assertTrue(text, text.contains("已投票，共 26 票") && text.contains("滨江路 9 票 35%") && text.contains("老街 12 票 46%"));
        JsonObject ballot = StandInServer.store().rows("ballots").get(0);
        // The ballot records user 1 and option 2, the 滨江路 choice clicked above.
        assertEquals("1", ballot.get("userID").getAsString());
        assertEquals(2, ballot.get("optionID").getAsInt());
    }

    /** The vote page that the app's WebView loaded, as a browser shows it once its script has run. */
    private HtmlPage votePage(NewsDetailService.NewsDetailActivity article) throws Exception {
        String[] url = new String[1];
        // Polls until the WebView's last loaded URL is the vote template with its data query;
        // other URLs loaded before it are skipped.
        assertTrue(AppDriver.pump(() -> AppDriver.find(article.getWindow().getDecorView(), WebView.class) != null
                && (url[0] = shadowOf(AppDriver.find(article.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl()) != null
                && url[0].contains("/localClientTemplate/vote/subjectVote.html?data=")));
        HtmlPage page = browser.getPage(url[0]);
        browser.waitForBackgroundJavaScript(5000);
        return page;
    }

    /**
     * The page's requests over java.net (android-all's org.apache.http hides the client that
     * HtmlUnit brings), as the app's WebView makes them: a page of the template files reads the
     * server's answers as cross-origin requests that the server allows (Access-Control-Allow-Origin).
     */
    static final class PageConnection implements WebConnection {
        @Override
        public WebResponse getResponse(WebRequest request) throws IOException {
            // One new connection per request, opened on the request's URL.
            HttpURLConnection connection = (HttpURLConnection) request.getUrl().openConnection();
            connection.setRequestMethod(request.getHttpMethod().name());
            for (Map.Entry<String, String> header : request.getAdditionalHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // A body is sent only when the request has one; setDoOutput must come before
            // getOutputStream, and the text is written as UTF-8.
            if (request.getRequestBody() != null) {
                connection.setDoOutput(true);
                connection.getOutputStream().write(request.getRequestBody().getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode sends the request and reads the status.
            int code = connection.getResponseCode();
            List<NameValuePair> headers = new ArrayList<>();
            // Added ahead of the server's own headers so HtmlUnit lets the page's cross-origin
            // reads through.
            headers.add(new NameValuePair("Access-Control-Allow-Origin", "*"));
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection reports the status line under a null key; that entry is
                // skipped by iterating an empty list.
                for (String value : header.getKey() == null ? new ArrayList<String>() : header.getValue()) {
                    headers.add(new NameValuePair(header.getKey(), value));
                }
            }
            // Codes of 400 and up are read from the error stream, because getInputStream throws
            // for them; try-with-resources closes the stream after reading.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                // The last argument is the load time handed to HtmlUnit.
                return new WebResponse(new WebResponseData(IOUtils.toByteArray(in), code, connection.getResponseMessage(), headers), request, 0);
            }
        }

        @Override
        public void close() {
        }
    }
}
