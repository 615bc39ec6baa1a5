/*
 * Drives the member centre's own tools through Robolectric against StandInServer: night mode from
 * the 我的 row and from settings, choosing and downloading a font, and offline download read back
 * after the server stops. Each test opens home, switches to the member tab through
 * MemberAccountTest.memberTab, and reaches a row through entry or tapEntry, which scroll
 * member_center_columns until the named row has a view. Theme changes are checked by comparing the
 * container's ColorDrawable colour from background. Font rows are checked by polling their status
 * text through status, which lets the main looper run between reads.
 */
package com.telvizo.founder.product.memberCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.memberCenter.ui.FontTypeActivity;
import com.telvizo.founder.product.storage.FileStorage;
import com.telvizo.founder.product.testing.AppDriver;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The member centre's own entries from the 我的 tab: night mode, fonts, offline download.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberToolsTest {

    /**
     * Runs before every test and ahead of any screen being opened, so each test starts with the
     * server running and with agreedBefore already called.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
    }

    /**
     * Stops the server after each test, including the offline test, which has already called
     * StandInServer.stop itself.
     */
    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void nightModeReThemesTheHomeScreenAndStaysOnAfterARestart() {
        // The day colour is read before the switch so the later comparison has a baseline from the
        // same run.
        HomeActivity home = AppDriver.startHome();
        MemberAccountTest.memberTab(home);
        int day = background(home);
        View row = entry(home, "夜间模式");
        // The switch does not recolour in place: home finishes and a new HomeActivity is started,
        // so the test follows nextActivity instead of re-reading home.
        row.findViewById(R.id.wiperswitch).performClick();

        assertTrue(home.isFinishing());
        Intent next = AppDriver.nextActivity(home);
        // The restarted screen is told about the change through the changeNightFlag extra, which
        // defaults to false here so a missing extra fails the check.
        assertTrue(next.getBooleanExtra("changeNightFlag", false));
        HomeActivity night = AppDriver.open(next);
        // The expected night colour comes from the app's own resources, so the check holds
        // whatever value night_262626 has.
        int nightColor = AppDriver.app().getResources().getColor(R.color.night_262626);
        assertEquals(nightColor, background(night));
        // Without this check, a day theme that already used the night colour would let the test
        // pass without any change.
        assertTrue(day != nightColor);
        assertTrue(AppDriver.pump(() -> night.findViewById(R.id.member_center_header) != null));

        // Finishing the night screen and starting home again shows that the mode outlives the
        // activity that set it.
        night.finish();
        assertEquals(nightColor, background(AppDriver.startHome()));
    }

    @Test
    public void theSettingsNightSwitchReThemesTheOpenAppAndBack() {
        HomeActivity home = AppDriver.startHome();
        MemberAccountTest.memberTab(home);
        int day = background(home);
        tapEntry(home, "设置");
        Activity settings = AppDriver.open(AppDriver.nextActivity(home));
        View night = settings.findViewById(R.id.setting_night_switch);

        // The settings switch also finishes home, so the re-themed HomeActivity is the next one
        // started from settings, not from home.
        night.performClick();
        assertTrue(home.isFinishing());
        HomeActivity dark = AppDriver.open(AppDriver.nextActivity(settings));
        assertEquals(AppDriver.app().getResources().getColor(R.color.night_262626), background(dark));

        // A second click on the same switch view turns night mode off again. The dark home
        // finishes, and the next home's background must equal the day colour read at the start.
        night.performClick();
        assertTrue(dark.isFinishing());
        assertEquals(day, background(AppDriver.open(AppDriver.nextActivity(settings))));
    }

    @Test
    public void aChosenFontIsDownloadedAppliedAndKept() {
        HomeActivity home = AppDriver.startHome();
        MemberAccountTest.memberTab(home);
        tapEntry(home, "设置");
        Activity settings = AppDriver.open(AppDriver.nextActivity(home));
        assertEquals("当前版本 2.1.0", ((TextView) settings.findViewById(R.id.setting_version)).getText().toString());
        // Must run before the font row is tapped, so the download has a running service to go to.
        startDownloadService();
        settings.findViewById(R.id.setting_font).performClick();
        Activity fonts = AppDriver.open(AppDriver.nextActivity(settings));
        RecyclerView list = fonts.findViewById(R.id.font_type_recycler);
        // Row 1 is the downloadable font; the list fills asynchronously, so the test polls until
        // that row shows 下载.
        assertTrue(AppDriver.pump(() -> "下载".equals(status(list, 1))));
        assertEquals("DejaVu 等宽斜体", ((TextView) list.getChildAt(1).findViewById(R.id.type_name)).getText().toString());

        // The first tap on a 下载 row downloads the file, and its status becomes 使用 once the file is
        // on disk.
        list.getChildAt(1).performClick();
        assertTrue(AppDriver.pump(() -> "使用".equals(status(list, 1))));
        File font = new File(FileStorage.getDownloadPath(), "DejaVuSansMono-Oblique.ttf");
        // Compares byte lengths with the file the server serves, so a partial download fails here.
        assertEquals(new File("stubs/server/fonts/DejaVuSansMono-Oblique.ttf").length(), font.length());
        // A second tap on the same row applies the font, and its status becomes 使用中.
        list.getChildAt(1).performClick();
        assertTrue(AppDriver.pump(() -> "使用中".equals(status(list, 1))));
        Typeface chosen = ((TextView) fonts.findViewById(R.id.title_view_title)).getTypeface();
        // The Robolectric typeface shadow exposes the family name, which ends with the downloaded
        // file name when the title uses that font.
        assertTrue(shadowOf(chosen).getFontDescription().getFamilyName().endsWith("DejaVuSansMono-Oblique.ttf"));

        fonts.finish();
        // Reopening through an explicit intent rebuilds the list from saved state. The chosen font
        // must still be 使用中, and row 0 must show 使用, meaning it is available but not in use.
        Activity again = AppDriver.open(new Intent(settings, FontTypeActivity.class));
        RecyclerView kept = again.findViewById(R.id.font_type_recycler);
        assertTrue(AppDriver.pump(() -> "使用中".equals(status(kept, 1)) && "使用".equals(status(kept, 0))));
        // back to the system font from the reopened list: only that row is in use
        kept.getChildAt(0).performClick();
        assertTrue(AppDriver.pump(() -> "使用中".equals(status(kept, 0)) && "使用".equals(status(kept, 1))));
    }

    @Test
    public void aDownloadedColumnAndItsArticleReadWithTheServerStopped() {
        HomeActivity home = AppDriver.startHome();
        MemberAccountTest.memberTab(home);
        tapEntry(home, "离线下载");
        Activity download = AppDriver.open(AppDriver.nextActivity(home));
        // The download screen reports completion with a toast; the test waits for it before
        // cutting the network.
        assertTrue(AppDriver.pump(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast())));
        // From here on, the server is down, so everything shown below must come from what the
        // download saved.
        StandInServer.stop();
        download.finish();

        // Lets time pass before the same entry is tapped a second time.
        AppDriver.secondPassed();
        tapEntry(home, "离线下载");
        Activity offline = AppDriver.open(AppDriver.nextActivity(home));
        ListView columns = offline.findViewById(R.id.offline_list);
        // A one-element array lets the polling lambda store the view it finds.
        View[] article = new View[1];
        assertTrue(AppDriver.pump(() -> (article[0] = AppDriver.find(columns, "江心岛生态修复完成")) != null));
        assertTrue(AppDriver.find(columns, "本地") != null);
        // The text found is inside the row, so the test climbs parents until it reaches the view
        // that has the click listener.
        while (!article[0].hasOnClickListeners()) {
            article[0] = (View) article[0].getParent();
        }
        article[0].performClick();
        Intent detail = AppDriver.nextActivity(offline);
        // The detail screen is expected to be opened in offline mode through the isOffline extra.
        assertTrue(detail.getBooleanExtra("isOffline", false));
        Activity page = AppDriver.open(detail);

        // the article template shows the article JSON that the screen writes beside it
        File shown = new File(page.getFilesDir(), "FounderReader/localClientTemplate/origin/articleJson.js");
        assertTrue(AppDriver.pump(() -> read(shown).contains("江心岛生态修复完成，候鸟数量明显回升。")));
    }

    // ---- the app as the user drives it

    /**
     * FileDownloader's service (in the app's process, assets/filedownloader.properties), which the
     * app starts for its first download: Robolectric runs no started service, so the test starts it
     * as the system would.
     */
    private static void startDownloadService() {
        // Builds the service, calls onCreate, then onStartCommand with flags 0 and startId 1, as a
        // first start by the system would.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
    }

    /** The status text of a font row, once the list has drawn its next frame. */
    private static String status(RecyclerView list, int row) {
        // Advances the main looper by 20 ms so the RecyclerView can bind and lay out before its
        // children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View item = list.getChildAt(row);
        // Returns null while the row has no child view yet, so callers polling with equals keep
        // waiting instead of failing.
        return item == null ? null : ((TextView) item.findViewById(R.id.type_status)).getText().toString();
    }

    /**
     * Goes through performItemClick with the row's list position, so the list's
     * OnItemClickListener fires as for a real tap. The row must be a direct child of the ListView,
     * which entry guarantees.
     */
    private static void tapEntry(Activity screen, String name) {
        View row = entry(screen, name);
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    private static String read(File file) {
        try {
            // A missing file reads as an empty string, so a poll waiting for the file keeps
            // polling instead of throwing. An IOException is rethrown unchecked because the
            // polling lambda cannot throw checked exceptions.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int background(Activity home) {
        // Assumes the container's background is a plain ColorDrawable; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) home.findViewById(R.id.container).getBackground()).getColor();
    }

    /** The member centre's row that shows the name, scrolled into view once the list has it. */
    private static View entry(Activity screen, String name) {
        ListView list = screen.findViewById(R.id.member_center_columns);
        // Waits until the adapter has items; otherwise the loop below would scan an empty list.
        assertTrue(AppDriver.pump(() -> list.getCount() > 0));
        // Scrolls the list to the item whose column name matches. If several match, the last one
        // wins, and if none match, nothing scrolls.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((Column) list.getItemAtPosition(i)).getColumnName())) {
                list.setSelection(i);
            }
        }
        View[] row = new View[1];
        // The text view is located by its text, and the search is polled because the scrolled-to
        // row may not be laid out yet.
        assertTrue(AppDriver.pump(() -> (row[0] = AppDriver.find(list, name)) != null));
        // Climbs from the text view up to the list's direct child, the row that performItemClick
        // and getPositionForView need.
        while (row[0].getParent() != list) {
            row[0] = (View) row[0].getParent();
        }
        return row[0];
    }
}
