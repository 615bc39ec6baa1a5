package com.telvizo.founder.product.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.home.ui.adapter.HeaderWrapperAdapter;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.provider.LibraryColumns;
import com.telvizo.founder.product.provider.NewsReadProvider;
import com.telvizo.founder.product.testing.AppDriver;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.Predicate;

/**
 * Reading an article from the home screen's list: the reading history (ReadRecordStore) lists
 * it, the read is recorded for the recommendations (ReadHistoryManager), and a logged-in member's
 * read is posted as a score task (TaskSubmitUtil).
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingRecordsTest {

    /** A member that the server's seed registers. */
    private static final String MEMBER_PHONE = "13800000001", MEMBER_PASSWORD = "Test1234";

    private Activity home;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
        home = AppDriver.open(AppDriver.pastHelp(AppDriver.afterSplash(AppDriver.launch().get())));
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void anArticleReadFromTheHomeListShowsInTheReadingHistory() {
        View row = firstNewsRow(localNews());
        String title = ((TextView) row.findViewById(R.id.news_item_title)).getText().toString();

        AppDriver.tapWhenSettled(row);
        Intent detail = AppDriver.nextActivity(home);

        // ReadHistoryManager keeps the read in the read-news table.
        Cursor read = home.getContentResolver().query(NewsReadProvider.CONTENT_URI, null,
                LibraryColumns.NEWS_READ_ID + " = ?", new String[]{String.valueOf(detail.getIntExtra("theNewsID", 0))}, null);
        assertEquals(1, read.getCount());
        read.close();

        ListView mine = openMine();
        click(mine, position(mine, "阅读历史"));
        Activity history = AppDriver.open(AppDriver.nextActivity(home));
        ListView records = waitForRows(history.getWindow().getDecorView());
        View firstRecord = records.getAdapter().getView(records.getHeaderViewsCount(), null, records);
        assertEquals(title, ((TextView) firstRecord.findViewById(R.id.news_item_title)).getText().toString());
    }

    @Test
    public void aMembersReadIsPostedAsABrowseTask() {
        openMine();
        AppDriver.tapWhenSettled(home.findViewById(R.id.member_center_header));
        NewLoginActivity login = AppDriver.open(AppDriver.nextActivity(home));
        ((TextView) login.findViewById(R.id.edt_login_phone)).setText(MEMBER_PHONE);
        ((TextView) login.findViewById(R.id.edt_login_password)).setText(MEMBER_PASSWORD);
        AppDriver.tapWhenSettled(login.findViewById(R.id.login_agreement));
        AppDriver.tapWhenSettled(login.findViewById(R.id.btn_login));
        // The server keeps only the password's hash: it matches what PasswordEncryptUtil sends.
        assertTrue(AppDriver.pump(() -> ReaderApplication.getInstance().getAccount() != null));

        click(home.findViewById(R.id.gv_home_bottom), 0); // back to the news tab
        AppDriver.tapWhenSettled(firstNewsRow(localNews()));
        String fileId = String.valueOf(AppDriver.nextActivity(home).getIntExtra("theNewsID", 0));

        String uid = ReaderApplication.getInstance().getAccount().getMember().getUserid();
        assertTrue(AppDriver.pump(() -> browseTask(uid) != null));
        assertEquals(fileId, browseTask(uid).get("sourceID").getAsString());
    }

    /** The BROWSE_NEWS_CONTENT task the server received for the member, or null. */
    private static JsonObject browseTask(String uid) {
        for (JsonObject task : StandInServer.store().rows("scores")) {
            if ("BROWSE_NEWS_CONTENT".equals(task.get("eventType").getAsString()) && uid.equals(task.get("uid").getAsString())) {
                return task;
            }
        }
        return null;
    }

    /** Taps the news channel "本地"; its list once it shows rows. */
    private ListView localNews() {
        View decor = home.getWindow().getDecorView();
        assertTrue(AppDriver.pump(() -> AppDriver.find(decor, "本地") != null));
        AppDriver.tapWhenSettled(AppDriver.find(decor, "本地"));
        // The channels' lists sit side by side in a pager; the local one is a plain news list.
        return waitForRows(decor, list -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof HeaderWrapperAdapter);
    }

    /** Taps the bottom tab "我的" once the tabs show; the member centre's list of entries once it shows them. */
    private ListView openMine() {
        GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
        int[] mine = new int[1];
        assertTrue(AppDriver.pump(() -> tabs.getAdapter() != null && (mine[0] = position(tabs, "我的")) >= 0));
        click(tabs, mine[0]);
        ListView entries = (ListView) home.findViewById(R.id.member_center_columns);
        assertTrue(AppDriver.pump(() -> entries.getAdapter().getCount() > 0));
        return entries;
    }

    /** The position of the item showing the text, or -1. */
    private static int position(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppDriver.find(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** The first row of the list that shows a plain news item with its title. */
    private static View firstNewsRow(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.news_item_title);
            if (title != null && title.length() > 0) {
                return row;
            }
        }
        throw new AssertionError("no news row");
    }

    /** Taps an item of a list or grid a while after any earlier tap (the screens drop a second tap that comes too soon). */
    private static void click(View list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppDriver.secondPassed();
        AdapterView<?> items = (AdapterView<?>) list;
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first list shown under the view, once it shows rows. */
    private static ListView waitForRows(View screen) {
        return waitForRows(screen, list -> list.getId() != R.id.member_center_columns);
    }

    /** The first list shown under the view that is of the kind wanted, once it shows rows. */
    private static ListView waitForRows(View screen, Predicate<ListView> kind) {
        final ListView[] list = new ListView[1];
        assertTrue(AppDriver.pump(() -> {
            list[0] = findList(screen, kind);
            return list[0] != null
                    && list[0].getAdapter().getCount() > list[0].getHeaderViewsCount() + list[0].getFooterViewsCount();
        }));
        return list[0];
    }

    private static ListView findList(View view, Predicate<ListView> kind) {
        if (view instanceof ListView && view.isShown() && ((ListView) view).getAdapter() != null && kind.test((ListView) view)) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
