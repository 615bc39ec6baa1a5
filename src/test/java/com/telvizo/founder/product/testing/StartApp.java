package com.telvizo.founder.product.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.welcome.ui.SplashActivity;

import newsserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): a first start of the app from its
 * launcher activity under Robolectric, against the stand-in news server. Like a user it agrees to
 * the privacy terms, watches the splash ad, pages through the help pages, and prints what each
 * screen shows, up to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in news server on " + StandInServer.start());
        try {
            SplashActivity splash = AppDriver.launch().get();
            assertTrue(AppDriver.pump(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
            print("Privacy dialog", privacy.getWindow().getDecorView());
            privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            View skip = splash.findViewById(com.telvizo.founder.product.R.id.btnSplashSkip);
            if (AppDriver.pump(() -> skip.getVisibility() == View.VISIBLE)) {
                print("Splash ad", splash.getWindow().getDecorView());
            }
            Intent next = AppDriver.nextActivity(splash);
            System.out.println("The splash opens " + next.getComponent().getShortClassName());
            Intent home = AppDriver.pastHelp(next);
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

            HomeActivity activity = AppDriver.open(home);
            // Lets the channels and the news lists arrive: until the screen's text stays the same for a second.
            String[] last = {""};
            int[] same = {0};
            AppDriver.pump(() -> {
                String now = text(activity.getWindow().getDecorView(), new StringBuilder()).toString();
                same[0] = now.equals(last[0]) ? same[0] + 1 : 0;
                last[0] = now;
                return same[0] >= 20;
            });
            print("Home screen", activity.getWindow().getDecorView());
            assertFalse(activity.isFinishing());
        } finally {
            StandInServer.stop();
        }
    }

    private static void print(String screen, View root) {
        System.out.println("---- " + screen + " ----");
        System.out.print(text(root, new StringBuilder()));
    }

    /** The texts of the shown views, one line each, with the view's id name. */
    private static StringBuilder text(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";
            out.append("  ").append(id).append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
