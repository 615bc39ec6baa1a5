/*
 * Drives the campaign column the way a user reaches it. Each test starts the server, opens the
 * column from the discover tab and waits for a seeded campaign. The tests check the start time and
 * status each row shows, a campaign's page drawn from a local template, and sign-up through login
 * and the phone check. One test restarts the server with an edited seed and reopens the column in
 * the same fields. The helper openCampaign taps a row and opens the detail screen that the tap
 * started.
 */
package com.telvizo.founder.product.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.campaign.ui.JoinActivity;
import com.telvizo.founder.product.campaign.ui.NewsActivityDetailActivity;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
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
 * The campaign column (活动, column 66, style 221) opened from its title on the home tab 发现: the
 * campaigns with their start times, a campaign's page and signing up for it.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    private Activity column;
    private ListView campaigns;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
        column = AppDriver.open(AppDriver.openFromDiscover("活动"));
        campaigns = (ListView) column.findViewById(R.id.activitylist_fragment);
        // The rows come from the server, so the tests read them only after the first campaign's
        // row is present.
        assertTrue(AppDriver.pump(() -> AppDriver.row(campaigns, "城市摄影大赛") != null));
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void theListShowsWhenEachCampaignStarts() {
        View photos = AppDriver.row(campaigns, "城市摄影大赛");
        // The start time is followed by "开始". A start in the past is tagged 进行中 and one in 2098 is
        // tagged 未开始.
        assertEquals("2024-06-01 00:00:00开始", AppDriver.text(photos, R.id.detail1));
        assertEquals("进行中", AppDriver.text(photos, R.id.tv_newsitem_tag));
        assertEquals("2098-01-01 00:00:00开始", AppDriver.text(AppDriver.row(campaigns, "亲子读书会"), R.id.detail1));
        assertEquals("未开始", AppDriver.text(AppDriver.row(campaigns, "亲子读书会"), R.id.tv_newsitem_tag));
    }

    @Test
    public void aCampaignsPageShowsItsContent() throws Exception {
        NewsActivityDetailActivity page = openCampaign("城市摄影大赛");
        WebView web = AppDriver.find(page.getWindow().getDecorView(), WebView.class);
        // The campaign template of the downloaded template, showing the campaign saved for it.
        String[] url = new String[1];
        assertTrue(AppDriver.pump(() -> (url[0] = String.valueOf(shadowOf(web).getLastLoadedUrl())).startsWith("file:")));
        File template = new File(URI.create(url[0]));
        assertEquals("active.html", template.getName());
        assertTrue(template.exists());
        // Unlike the ask-gov page, the campaign's data sits in origin/articleJson.js under the
        // template's folder.
        String shown = new String(Files.readAllBytes(new File(template.getParentFile(), "origin/articleJson.js").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(shown, shown.contains("城市摄影大赛") && shown.contains("用镜头记录城市之美，作品征集中。"));
        assertEquals("我要报名", ((TextView) page.findViewById(R.id.join_activity)).getText().toString());
    }

    @Test
    public void aMemberSignsUp() {
        NewsActivityDetailActivity page = openCampaign("城市摄影大赛");
        AppDriver.tapAndPump(page.findViewById(R.id.join_activity));
        AppDriver.signIn(AppDriver.open(AppDriver.nextActivity(NewLoginActivity.class)));
        AppDriver.tapAndPump(page.findViewById(R.id.join_activity));
        JoinActivity form = AppDriver.open(AppDriver.nextActivity(JoinActivity.class));
        ((TextView) form.findViewById(R.id.name)).setText("李明");
        ((TextView) form.findViewById(R.id.phonenum)).setText("1380000");
        AppDriver.tapAndPump(form.findViewById(R.id.ok));
        // A seven-digit phone number is refused by the form's format check, while the eleven-digit
        // one below passes.
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.phonenum)).setText("13900001111");
        AppDriver.tapAndPump(form.findViewById(R.id.ok));
        assertTrue(AppDriver.pump(() -> "成功参加活动".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject signUp = StandInServer.store().rows("signups").get(0);
        // The stored sign-up carries the campaign's id, 3001, as the fileId.
        assertEquals("3001", signUp.get("fileId").getAsString());
        assertEquals("13900001111", signUp.get("phone").getAsString());
    }

    @Test
    public void aMemberWhoJoinedACampaignWhoseIdHoldsAnothersCanStillJoinTheOther() throws Exception {
        // 城市定向越野赛 as campaign 30012, whose id holds that of 城市摄影大赛, 3001
        AppDriver.startServer(seed -> seed.replace("{\"fileId\": 17007, \"title\": \"城市定向越野赛\"", "{\"fileId\": 30012, \"title\": \"城市定向越野赛\""));
        // The column is opened again so that its list comes from the restarted server's edited
        // seed, where the campaign's id is now 30012.
        column = AppDriver.open(AppDriver.openFromDiscover("活动"));
        campaigns = (ListView) column.findViewById(R.id.activitylist_fragment);
        assertTrue(AppDriver.pump(() -> AppDriver.row(campaigns, "城市定向越野赛") != null));
        NewsActivityDetailActivity page = openCampaign("城市定向越野赛");
        AppDriver.tapAndPump(page.findViewById(R.id.join_activity));
        AppDriver.signIn(AppDriver.open(AppDriver.nextActivity(NewLoginActivity.class)));
        AppDriver.tapAndPump(page.findViewById(R.id.join_activity));
        JoinActivity form = AppDriver.open(AppDriver.nextActivity(JoinActivity.class));
        ((TextView) form.findViewById(R.id.name)).setText("李明");
        // No phone number is typed here, yet the sign-up still succeeds.
        AppDriver.tapAndPump(form.findViewById(R.id.ok));
        assertTrue(AppDriver.pump(() -> "成功参加活动".equals(ShadowToast.getTextOfLatestToast())));

        // The id 30012 begins with the digits of 3001. After joining 30012, the join button of
        // 3001 must still open the form, with articleId 3001.
        page = openCampaign("城市摄影大赛");
        AppDriver.tapAndPump(page.findViewById(R.id.join_activity));
        Intent join = AppDriver.nextActivity(JoinActivity.class);
        // If no form opens, the latest toast becomes the failure message, which shows what the app
        // said instead.
        assertNotNull(ShadowToast.getTextOfLatestToast(), join);
        assertEquals(3001, join.getIntExtra("articleId", 0));
    }

    /**
     * Taps the row with the given title and opens the detail screen that the tap started.
     */
    private NewsActivityDetailActivity openCampaign(String title) {
        AppDriver.tapAndPump(AppDriver.row(campaigns, title));
        return AppDriver.open(AppDriver.nextActivity(NewsActivityDetailActivity.class));
    }
}
