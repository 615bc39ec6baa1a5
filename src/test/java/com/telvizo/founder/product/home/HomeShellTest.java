/*
 * Drives the app's home screen under Robolectric against a server that each test starts in setUp
 * and stops in tearDown. Before that, it marks the agreement as accepted and clears the update
 * presenter's static flag. Tests walk the bottom tabs, the groups on the 发现 tab, the two top-bar
 * entries, the member centre's post list and the version check. Each acts by tapping views, then
 * reads the intents that the home activity starts and opens the screens they name. tapTab and
 * shownTab read the home field, so each test sets it from AppDriver.startHome before calling them.
 */
package com.telvizo.founder.product.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.askgov.ui.AskGovListFragment;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.campaign.ui.SideNewsActivityFragment;
import com.telvizo.founder.product.digital.epaper.ui.EpaperFragment;
import com.telvizo.founder.product.discovery.ui.NewsDiscoveryFragment;
import com.telvizo.founder.product.home.callback.UpdateVersionDialog;
import com.telvizo.founder.product.home.presenter.UpdatePresenter;
import com.telvizo.founder.product.home.ui.ColumnFragmentActivity;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.home.ui.HomeBaoliaoFragment;
import com.telvizo.founder.product.home.ui.HomeServiceFragment;
import com.telvizo.founder.product.home.ui.newsFragments.InteractionListFragment;
import com.telvizo.founder.product.home.ui.newsFragments.NewsColumnListFragment;
import com.telvizo.founder.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.telvizo.founder.product.memberCenter.ui.MemberCenterFragmentActivity;
import com.telvizo.founder.product.memberCenter.ui.MyMemberCenterActivity;
import com.telvizo.founder.product.memberCenter.ui.fragments.MemberCenterFragment;
import com.telvizo.founder.product.newsdetail.SubscribeColumnDetailActivity;
import com.telvizo.founder.product.politicalSituation.fragment.PoliticalSituationNewFragment;
import com.telvizo.founder.product.question.ui.QuestionColumnListFragment;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.tvOrbroadcast.ui.TVColumnMoreChannelsFragment;
import com.telvizo.founder.product.welcome.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipInputStream;

/**
 * The home shell from the app's start: the bottom tabs, the 发现 tab's groups and services, the
 * top-left and top-right entries, and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {

    /**
     * The home screen under test; tapTab and shownTab read it, so each test assigns it before
     * calling either.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
        // Clears the once-per-process update flag so that each test's fresh home start runs the
        // version check again; otherwise a check from an earlier test in the same JVM would leave
        // it set.
        updateChecked(false);
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void eachTabShowsItsScreenAndEachDiscoverGroupOpensItsColumn() {
        home = AppDriver.startHome();
        // A LinkedHashMap keeps insertion order, so the tabs are tapped in this order and the loop
        // ends on 发现, whose view the group checks below use.
        Map<String, Class<?>> tabs = new LinkedHashMap<>();
        tabs.put("要闻", NewsViewPagerFragment.class);
        tabs.put("文化", NewsColumnListFragment.class);
        tabs.put("电子报", EpaperFragment.class);
        tabs.put("我的", MemberCenterFragment.class);
        tabs.put("发现", HomeServiceFragment.class);
        for (Map.Entry<String, Class<?>> tab : tabs.entrySet()) {
            tapTab(tab.getKey());
            // The tab's name labels a failure; the assertion passes only once pump answers true
            // for the visible container fragment being of the mapped class.
            assertTrue(tab.getKey(), AppDriver.pump(() -> tab.getValue().isInstance(shownTab())));
        }

        View discover = shownTab().getView();
        Map<String, Class<?>> groups = new LinkedHashMap<>();
        groups.put("问政", AskGovListFragment.class);
        groups.put("电视", TVColumnMoreChannelsFragment.class);
        groups.put("问答", QuestionColumnListFragment.class);
        groups.put("政情", PoliticalSituationNewFragment.class);
        groups.put("爆料", HomeBaoliaoFragment.class);
        groups.put("活动", SideNewsActivityFragment.class);
        groups.put("互动", InteractionListFragment.class);
        // 城建 opens the same fragment class as the 文化 tab.
        groups.put("城建", NewsColumnListFragment.class);
        // Waits for the last group, 城建, to be found on the 发现 view before tapping any group.
        assertTrue(AppDriver.pump(() -> AppDriver.find(discover, "城建") != null));
        for (Map.Entry<String, Class<?>> group : groups.entrySet()) {
            tap(AppDriver.find(discover, group.getKey()));
            Intent opened = AppDriver.nextActivity(home);
            // Each group starts ColumnFragmentActivity with a Column extra named like the group's
            // label; that screen is then opened and its container fragment checked against the
            // mapped class.
            assertEquals(group.getKey(), ColumnFragmentActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(group.getKey(), ((Column) opened.getSerializableExtra("column")).getColumnName());
            FragmentActivity screen = AppDriver.open(opened);
            Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.fl_member_center_container);
            assertTrue(group.getKey(), group.getValue().isInstance(shown));
        }
        tap(AppDriver.find(discover, "订阅"));
        Intent subscribe = AppDriver.nextActivity(home);
        assertEquals(SubscribeColumnDetailActivity.class.getName(), subscribe.getComponent().getClassName());
        // The default of 0 makes a missing pSubscribe extra fail the check against 61.
        assertEquals(61, subscribe.getIntExtra("pSubscribe", 0));

        // left and come back to, then recreated (turned, say): home goes on, with no new start
        while (shadowOf(AppDriver.app()).getNextStartedActivity() != null) {
        }
        // The loop above empties the queue of started activities, so only those started by the
        // lifecycle steps below are checked.
        ActivityController<HomeActivity> screen = AppDriver.controller(home);
        // Takes home through a full leave-and-return cycle in the order Android calls these steps,
        // then recreates it.
        screen.pause().stop().restart().start().resume();
        screen.recreate();
        // Runs what the recreate posted to the main looper before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Every activity started since the drain must be something other than SplashActivity; no
        // start at all also passes.
        for (Intent started; (started = shadowOf(AppDriver.app()).getNextStartedActivity()) != null; ) {
            assertNotEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        }
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void theTopLeftAndTopRightEntriesOpenWhatTheirColumnsSay() throws Exception {
        // The top bar with an entry on either side (topSyle 1; style 0 shows only the right one).
        AppDriver.startServer(seed -> seed.replace("\"topSyle\": 0", "\"topSyle\": 1"));
        home = AppDriver.startHome();
        View[] bar = new View[2];
        // The array carries both lookups out of the lambda, which can only capture effectively
        // final locals; the condition needs the left entry found and both entries shown.
        assertTrue(AppDriver.pump(() -> (bar[0] = home.findViewById(R.id.home_top_left)) != null && bar[0].isShown()
                && (bar[1] = home.findViewById(R.id.home_top_right)).isShown()));
        View left = bar[0], right = bar[1];

        tap(left);
        Intent member = AppDriver.nextActivity(home);
        assertEquals(MemberCenterFragmentActivity.class.getName(), member.getComponent().getClassName());
        FragmentActivity memberCentre = AppDriver.open(member);
        assertTrue(memberCentre.getSupportFragmentManager().findFragmentById(R.id.fl_member_center_container) instanceof MemberCenterFragment);
        // recreated (turned, say), it shows its one member centre
        ActivityController<FragmentActivity> turned = AppDriver.controller(memberCentre).recreate();
        // Exactly one MemberCenterFragment after recreate: a restored fragment plus a newly added
        // one would count 2.
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MemberCenterFragment).count());

        tap(right);
        Intent discovery = AppDriver.nextActivity(home);
        assertEquals(ColumnFragmentActivity.class.getName(), discovery.getComponent().getClassName());
        // The right entry opens the discovery column, named 发现频道, shown with
        // NewsDiscoveryFragment.
        assertEquals("发现频道", ((Column) discovery.getSerializableExtra("column")).getColumnName());
        FragmentActivity column = AppDriver.open(discovery);
        assertTrue(column.getSupportFragmentManager().findFragmentById(R.id.fl_member_center_container) instanceof NewsDiscoveryFragment);
    }

    @Test
    public void myPostsOpenFromTheMemberCentreAndListTheMembersOwn() {
        home = AppDriver.startHome();
        tapTab("我的");
        ListView entries = (ListView) home.findViewById(R.id.member_center_columns);
        // A one-element array lets the lambda record the row index; -1 means not found yet.
        int[] myPaike = {-1};
        assertTrue(AppDriver.pump(() -> {
            // Each pass rescans every row, building each one's view through the adapter; the loop
            // does not break, so the last row holding 我的拍客 is kept.
            for (int i = 0; entries.getAdapter() != null && i < entries.getAdapter().getCount(); i++) {
                if (AppDriver.find(entries.getAdapter().getView(i, null, entries), "我的拍客") != null) {
                    myPaike[0] = i;
                }
            }
            return myPaike[0] >= 0;
        }));
        // Signed out, the header tap starts the login screen, which AppDriver.signIn completes.
        tap(home.findViewById(R.id.member_center_header));
        AppDriver.signIn(AppDriver.open(AppDriver.nextActivity(home)));

        AppDriver.secondPassed();
        entries.performItemClick(entries.getAdapter().getView(myPaike[0], null, entries), myPaike[0], myPaike[0]);
        Intent mine = AppDriver.nextActivity(home);
        assertEquals(MyMemberCenterActivity.class.getName(), mine.getComponent().getClassName());
        // The default 0 makes a missing mctype extra fail the check against 5001.
        assertEquals(5001, mine.getIntExtra("mctype", 0));
        Activity posts = AppDriver.open(mine);
        assertTrue(AppDriver.find(posts.getWindow().getDecorView(), "我的拍客") != null);
        ListView list = (ListView) posts.findViewById(R.id.newslist_fragment);
        // The seed's member 1 posted the egrets; the morning market is member 2's, the street light a question to the government.
        assertTrue(AppDriver.pump(() -> AppDriver.find(list, "江心岛的白鹭") != null));
        assertNull(AppDriver.find(list, "老城墙下的早市"));
        assertNull(AppDriver.find(list, "小区门口路灯坏了"));
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialogAndItsDownloadAnswersTheFile() throws Exception {
        // Restarts the server with the seed's version raised from 2.1.0 to 2.2.0, so the app sees
        // a newer version.
        AppDriver.startServer(seed -> seed.replace("\"version\": \"2.1.0\"", "\"version\": \"2.2.0\""));
        home = AppDriver.startHome();
        assertTrue(AppDriver.pump(() -> updateDialog() != null));
        Dialog dialog = updateDialog();
        // The dialog's title carries the server's version number.
        assertEquals("发现新版本 2.2.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        // The positive button starts an ACTION_VIEW intent whose data string is the download
        // address.
        dialog.findViewById(R.id.positiveButton).performClick();
        Intent download = AppDriver.nextActivity(home);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        HttpURLConnection file = (HttpURLConnection) new URL(download.getDataString()).openConnection();
        assertEquals(200, file.getResponseCode());
        // An APK is a zip archive, so a first entry shows that the address answers a file in that
        // format rather than an empty body.
        try (ZipInputStream apk = new ZipInputStream(file.getInputStream())) {
            assertNotNull(apk.getNextEntry());
        }
    }

    @Test
    public void theSameVersionOnTheServerShowsNoDialog() throws Exception {
        home = AppDriver.startHome();
        // Waits until the presenter's flag reads true, meaning the check has answered, before
        // asserting that no update dialog shows.
        assertTrue(AppDriver.pump(() -> updateChecked(null)));
        assertNull(updateDialog());
    }

    // ---- the app as the user drives it

    /** The update dialog that shows, or null. */
    private static Dialog updateDialog() {
        // Only an UpdateVersionDialog that still shows counts; a dismissed one is skipped by the
        // isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdateVersionDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Whether the version check has answered; with a value, sets it first. The app checks once a
     * process, in a static flag that outlives a test in the test JVM: a new start checks again.
     */
    private static boolean updateChecked(Boolean value) {
        try {
            // Reads the static field by reflection, passing null as the instance; a missing field
            // surfaces as an IllegalStateException.
            Field checked = UpdatePresenter.class.getDeclaredField("updateChecked");
            checked.setAccessible(true);
            if (value != null) {
                checked.setBoolean(null, value);
            }
            return checked.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bottom tab's fragment that shows now. */
    private Fragment shownTab() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // The bottom tabs' fragments share the container id, and only the visible one is the
            // current tab; null comes back while none is visible.
            if (f.getId() == R.id.container && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private void tapTab(String name) {
        GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
        int[] at = {-1};
        // Waits until the grid has an adapter and one of its cells holds the name; the index goes
        // into a one-element array for the lambda.
        assertTrue(AppDriver.pump(() -> {
            for (int i = 0; tabs.getAdapter() != null && i < tabs.getAdapter().getCount(); i++) {
                if (AppDriver.find(tabs.getAdapter().getView(i, null, tabs), name) != null) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        }));
        AppDriver.secondPassed();
        // The click passes the index as both the position and the id.
        tabs.performItemClick(tabs.getAdapter().getView(at[0], null, tabs), at[0], at[0]);
        // Idles the main looper so that the tab switch is applied before the caller looks for the
        // shown fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view, or the nearest of its parents that listens to taps. */
    private static void tap(View view) {
        assertNotNull(view);
        // Climbs to the first ancestor with a click listener; the view or one of its ancestors
        // must listen to taps.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        // A second of main-looper time runs first, then secondPassed, so that this tap does not
        // follow the previous one too closely for the app to take it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.secondPassed();
        view.performClick();
    }
}
