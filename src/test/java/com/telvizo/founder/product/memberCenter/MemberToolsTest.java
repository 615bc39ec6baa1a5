package com.telvizo.founder.product.memberCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.testing.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The member centre's own entries from the 我的 tab: night mode, fonts, offline download.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberToolsTest {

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
    public void nightModeReThemesTheHomeScreenAndStaysOnAfterARestart() {
        HomeActivity home = startHome();
        MemberAccountTest.memberTab(home);
        int day = background(home);
        View row = entry(home, "夜间模式");
        row.findViewById(R.id.wiperswitch).performClick();

        assertTrue(home.isFinishing());
        Intent next = AppDriver.nextActivity(home);
        assertTrue(next.getBooleanExtra("changeNightFlag", false));
        HomeActivity night = AppDriver.open(next);
        int nightColor = AppDriver.app().getResources().getColor(R.color.night_262626);
        assertEquals(nightColor, background(night));
        assertTrue(day != nightColor);
        assertTrue(AppDriver.pump(() -> night.findViewById(R.id.member_center_header) != null));

        night.finish();
        assertEquals(nightColor, background(startHome()));
    }

    // ---- the app as the user drives it

    private static HomeActivity startHome() {
        return AppDriver.open(AppDriver.pastHelp(AppDriver.afterSplash(AppDriver.launch().get())));
    }

    private static int background(Activity home) {
        return ((ColorDrawable) home.findViewById(R.id.container).getBackground()).getColor();
    }

    /** The member centre's row that shows the name, scrolled into view once the list has it. */
    private static View entry(Activity screen, String name) {
        ListView list = screen.findViewById(R.id.member_center_columns);
        assertTrue(AppDriver.pump(() -> list.getCount() > 0));
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((Column) list.getItemAtPosition(i)).getColumnName())) {
                list.setSelection(i);
            }
        }
        View[] row = new View[1];
        assertTrue(AppDriver.pump(() -> (row[0] = AppDriver.find(list, name)) != null));
        while (row[0].getParent() != list) {
            row[0] = (View) row[0].getParent();
        }
        return row[0];
    }
}
