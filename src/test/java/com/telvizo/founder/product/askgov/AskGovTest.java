/*
 * Drives the ask-gov column the way a user reaches it. Each test starts the server through
 * AppDriver, marks the agreement as given, opens the column from the discover tab and waits for a
 * seeded question. The tests then check three things: the public list and the tab of one group, a
 * question's page drawn from a local HTML template, and the member's question form through
 * validation to submission. The column and its list are kept in fields by setUp and read by every
 * test, and tearDown stops the server after each test.
 */
package com.telvizo.founder.product.askgov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.askgov.ui.AskGovActivity;
import com.telvizo.founder.product.askgov.ui.AskGovSubmitActivity;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.testing.AppDriver;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The ask-gov column (问政, column 3, style 222) opened from its title on the home tab 发现: the
 * public questions, a group's tab, a question's page and asking a question.
 */
@RunWith(RobolectricTestRunner.class)
public class AskGovTest {

    /**
     * The screen opened from the discover tab, which the tests tap through to reach other screens.
     */
    private Activity column;
    private ListView questions;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
        column = AppDriver.open(AppDriver.openFromDiscover("问政"));
        questions = (ListView) column.findViewById(R.id.newslist_fragment);
        // The list fills only after the server answers, so setup waits until a known question row
        // appears; otherwise the row lookups in the tests could find nothing.
        assertTrue(AppDriver.pump(() -> AppDriver.row(questions, "小区门口路灯坏了") != null));
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void theListShowsThePublicQuestionsAndATabItsGroups() {
        assertNotNull(AppDriver.row(questions, "公交 12 路能否延长末班时间"));
        // The groups' tabs show once the ask-gov config has come.
        View[] tab = new View[1];
        // The one-element array lets the lambda hand out the view it found. The tab text carries
        // five spaces on each side and must match exactly.
        assertTrue(AppDriver.pump(() -> (tab[0] = AppDriver.find(column.getWindow().getDecorView(), "     交通     ")) != null));
        // The tap goes to the parent of the matched text view, not to the text view itself.
        AppDriver.tapAndPump((View) tab[0].getParent());
        AskGovActivity group = AppDriver.open(AppDriver.nextActivity(AskGovActivity.class));
        assertEquals("交通", ((TextView) group.findViewById(R.id.tv_home_title)).getText().toString());
        ListView listed = (ListView) group.findViewById(R.id.newslist_fragment);
        assertTrue(AppDriver.pump(() -> AppDriver.row(listed, "公交 12 路能否延长末班时间") != null));
        // The group's list holds the transport question but not the street-light one, which shows
        // that the list is filtered to the group.
        assertNull(AppDriver.row(listed, "小区门口路灯坏了"));
    }

    @Test
    public void aQuestionsPageShowsItsAnswer() throws Exception {
        AppDriver.tapAndPump(AppDriver.row(questions, "小区门口路灯坏了"));
        Activity page = AppDriver.open(AppDriver.nextActivity(NewsDetailService.NewsDetailActivity.class));
        WebView web = AppDriver.find(page.findViewById(R.id.layout_newdetail), WebView.class);
        // The ask-gov template of the downloaded template, showing the question saved beside it.
        String[] url = new String[1];
        // Waits until the WebView's last loaded URL is a file URL. That is the downloaded template
        // on disk, not a page from the server.
        assertTrue(AppDriver.pump(() -> (url[0] = String.valueOf(shadowOf(web).getLastLoadedUrl())).startsWith("file:")));
        File template = new File(URI.create(url[0]));
        assertEquals("qaPage.html", template.getName());
        assertTrue(template.exists());
        // The question's data is written to articleJson.js in the same folder as the template, and
        // the assertion message prints its content if the check fails.
        String shown = new String(Files.readAllBytes(new File(template.getParentFile(), "articleJson.js").toPath()), StandardCharsets.UTF_8);
        assertTrue(shown, shown.contains("小区门口路灯坏了") && shown.contains("已安排维修，预计三日内修复。"));
    }

    @Test
    public void aMemberAsksAQuestion() {
        // A visitor's first tap on the add button leads to login. Only after signIn does a second
        // tap open the form.
        AppDriver.tapAndPump(column.findViewById(R.id.add_btn));
        AppDriver.signIn(AppDriver.open(AppDriver.nextActivity(NewLoginActivity.class)));
        AppDriver.tapAndPump(column.findViewById(R.id.add_btn));
        AskGovSubmitActivity form = AppDriver.open(AppDriver.nextActivity(AskGovSubmitActivity.class));
        AppDriver.tapAndPump(form.findViewById(R.id.btn_submit));
        // Submitting with every field empty is refused because the title is missing.
        assertEquals("请输入提问标题", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.BL_ET_title)).setText("路口红绿灯时间太短");
        ((TextView) form.findViewById(R.id.BL_ET_content)).setText("幸福路口行人绿灯只有 15 秒。");
        ((TextView) form.findViewById(R.id.BL_ET_name)).setText("王先生");
        // After this one tap, the submit is refused for the unticked rules box, so the box ends up
        // unticked; the second tap below ticks it for the real submit.
        AppDriver.tapAndPump(form.findViewById(R.id.agreement_checkbox));
        AppDriver.tapAndPump(form.findViewById(R.id.btn_submit));
        assertEquals("请勾选问政规定", ShadowToast.getTextOfLatestToast());

        AppDriver.tapAndPump(form.findViewById(R.id.agreement_checkbox));
        AppDriver.tapAndPump(form.findViewById(R.id.btn_submit));
        // the seed's two questions and two readers' posts (拍客), then this one
        assertTrue(AppDriver.pump(() -> StandInServer.store().rows("qas").size() == 5));
        // Row 0 is the question just asked, which places the newest row first.
        JsonObject asked = StandInServer.store().rows("qas").get(0);
        assertEquals("路口红绿灯时间太短", asked.get("title").getAsString());
        assertEquals("王先生", asked.get("realName").getAsString());
        // No phone was typed into the form, so this number comes from the signed-in member.
        assertEquals("13800000001", asked.get("phone").getAsString());
        // Success shows as the toast and as the form finishing.
        assertTrue(AppDriver.pump(() -> "提交成功，等待审核".equals(ShadowToast.getTextOfLatestToast()) && form.isFinishing()));
    }
}
