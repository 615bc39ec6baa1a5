package com.telvizo.founder.product.digital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.newsdetail.NewsDetailService;
import com.telvizo.founder.product.testing.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The 电子报 tab (column 4, EpaperFragment) from the app's start: its pages and contents, past issues, hot spots and the card check. */
@RunWith(RobolectricTestRunner.class)
public class EpaperTest {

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
    public void theTabShowsTheNewestIssuesPagesAndContents() {
        HomeActivity home = epaperTab();
        assertEquals("2024-06-01", AppDriver.text(home, R.id.digital_right_date));

        home.findViewById(R.id.l3).performClick();
        assertTrue(waitFor(() -> home.findViewById(R.id.fragment2_lv) != null
                && ((ListView) home.findViewById(R.id.fragment2_lv)).getAdapter() != null));
        ListView list = home.findViewById(R.id.fragment2_lv);
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("20240601   ", issueDate(home));
        List<String> rows = listed(list);
        assertEquals(Arrays.asList("第01版：要闻", "城东新区规划正式发布", "地铁 5 号线今日开通", "暴雨蓝色预警：今晚有强降雨",
                "第02版：城事", "滨江公园夜间开放延长至 23 点", "菜市场升级改造完成", "城市图书馆新增 24 小时自助区"), rows);
    }

    @Test
    public void aPastDateShowsThatIssueWhoseHotSpotsOpenTheirArticles() {
        HomeActivity home = epaperTab();
        home.findViewById(R.id.digital_radiobtn_right).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2024, 4, 31);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(() -> "20240531".equals(issueDate(home)) && pages(home) == 2));
        assertEquals("2024-05-31", AppDriver.text(home, R.id.digital_right_date));

        tapHotSpot(home, 0);
        Intent article = AppDriver.nextActivity(home);
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1001, article.getIntExtra("news_id", 0));
        assertTrue(article.getBooleanExtra("isPdf", false));
    }

    @Test
    public void theNewestIssueAsksAMemberForACardWhichActivationRefuses() throws Exception {
        HomeActivity home = epaperTab();
        // A visitor is sent to log in first.
        tapHotSpot(home, 0);
        NewLoginActivity login = AppDriver.open(AppDriver.nextActivity(home));
        AppDriver.signIn(login);

        // The member has no card for the paper: the dialog offers to activate one or to buy.
        tapHotSpot(home, 0);
        assertTrue(AppDriver.pump(() -> cardDialog() != null));
        AlertDialog card = cardDialog();
        card.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity page = AppDriver.open(AppDriver.nextActivity(home));
        WebView web = AppDriver.find(page.getWindow().getDecorView(), WebView.class);
        assertTrue(AppDriver.pump(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertTrue(shadowOf(web).getLastLoadedUrl().matches("http://localhost:\\d+/amuc/colfees/activateApp\\.html\\?uid=1&siteID=1"));

        // The page's form, filled and sent as the browser sends it, is refused.
        String form = http(shadowOf(web).getLastLoadedUrl(), null);
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(form);
        assertTrue(action.find());
        assertTrue(http(action.group(1), "uid=1&card=20240001&password=123456").contains("激活失败"));

        // The paper's past issues, read from its history, still ask for a card.
        card.dismiss();
        home.findViewById(R.id.main_history_btn).performClick();
        Activity history = AppDriver.open(AppDriver.nextActivity(home));
        assertTrue(AppDriver.pump(() -> AppDriver.find(history.getWindow().getDecorView(), "20240531") != null));
        View issue = AppDriver.find(history.getWindow().getDecorView(), "20240531");
        while (issue.findViewById(R.id.btn_read) == null) {
            issue = (View) issue.getParent();
        }
        AppDriver.tapWhenSettled(issue.findViewById(R.id.btn_read));
        assertTrue(AppDriver.pump(() -> cardDialog() != card && cardDialog() != null));
    }

    // ---- the app as the user drives it

    /** Launches the app, taps the 电子报 tab and waits for the newest issue's pages. */
    private static HomeActivity epaperTab() {
        HomeActivity home = AppDriver.startHome();
        GridView tabs = home.findViewById(R.id.gv_home_bottom);
        assertTrue(AppDriver.pump(() -> AppDriver.find(tabs, "电子报") != null));
        View tab = AppDriver.find(tabs, "电子报");
        while (tab.getParent() != tabs) {
            tab = (View) tab.getParent();
        }
        shadowOf(tabs).performItemClick(tabs.indexOfChild(tab));
        assertTrue(waitFor(() -> pages(home) == 2));
        return home;
    }

    /** Taps the current page of the layout pager in the band of its first (0), second (1) or third (2) article. */
    private static void tapHotSpot(HomeActivity home, int article) {
        View pager = ((ViewGroup) home.findViewById(R.id.fragment3_fl)).getChildAt(0);
        float x = pager.getWidth() / 2f, y = pager.getHeight() * (20 + 30 * article) / 100f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
            pager.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown dialog that asks for the paper's card, or null. */
    private static AlertDialog cardDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && "此报卡需付费后才能阅读".equals(shadowOf(dialog).getMessage().toString()) ? dialog : null;
    }

    /** Answers the page at the address: a GET, or a form POST of the fields when there are some. */
    private static String http(String address, String fields) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        if (fields != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(fields.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The number of pages that the layout pager shows. */
    private static int pages(HomeActivity home) {
        View pages = home.findViewById(R.id.fragment3_fl);
        if (pages == null || pages.getVisibility() != View.VISIBLE) {
            return 0;
        }
        ViewPager pager = (ViewPager) ((ViewGroup) pages).getChildAt(0);
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /** Waits for the condition as pump does, letting the screens' delayed work run meanwhile. */
    private static boolean waitFor(BooleanSupplier done) {
        return AppDriver.pump(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** The date that the shown pages or contents give for their issue. */
    private static String issueDate(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.ll_container).findViewById(R.id.main_date)).getText().toString();
    }

    /** The texts of the rows that a list (and the lists in its rows) shows as the user scrolls it. */
    private static List<String> listed(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ListView) {
            ListAdapter rows = ((ListView) view).getAdapter();
            if (rows instanceof HeaderViewListAdapter) {
                rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
            }
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                texts.addAll(listed(rows.getView(i, null, (ListView) view)));
            }
        } else {
            for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(listed(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
