/*
 * Covers the splash's privacy consent on a first launch, with the local server started and stopped
 * around each test. privacyDialog waits for the latest AlertDialog and checks it by its title.
 * agreed reads the same preference flag the app writes when the user consents. Declining leads
 * through the tips dialog to a finished splash with nothing started. Agreeing is followed by
 * checks on the config the app took from the server, then by the splash, help and home hand-offs
 * that AppDriver steps through.
 */
package com.telvizo.founder.product.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.activity.HelpActivity;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.welcome.beans.AdvBean;
import com.telvizo.founder.product.welcome.ui.SplashActivity;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The first launch: the privacy dialog lets no one in without consent; agreeing opens the app. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    private static AlertDialog privacyDialog() {
        // The dialog may show only after launch returns, hence the wait.
        assertTrue(AppDriver.pump(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Matching the title makes sure this is the privacy dialog and not some other AlertDialog.
        assertEquals(AppDriver.app().getString(R.string.privacy_dialog_title), shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static boolean agreed() {
        // isFirst defaults to true when unset, so agreed stays false until the app writes false.
        return !AppDriver.app().getSharedPreferences("isOpenFirst", 0).getBoolean("isFirst", true);
    }

    @Test
    public void decliningKeepsTheUserOut() {
        SplashActivity splash = AppDriver.launch().get();
        privacyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the tips dialog that the decline brings up be shown.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        tips.findViewById(R.id.service_tip_negativeButton).performClick();

        // Declining a second time, in the tips, finishes the splash, starts no activity and stores
        // no consent.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(agreed());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void agreeingLoadsTheConfigAndOpensHomeThroughTheHelpPages() {
        SplashActivity splash = AppDriver.launch().get();
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Consent is already stored once the looper has idled after the tap.
        assertTrue(agreed());

        ReaderApplication app = ReaderApplication.getInstance();
        // The name, site id 1, theme colour and SSO URL, which is apiAddress followed by
        // sso/v1/api, all come from the server's config.
        assertEquals("Telvizo 新闻", app.appName);
        assertEquals(1, ReaderApplication.siteId);
        assertEquals("#ff0499f3", app.uiConfig.getThemeColor());
        assertEquals(app.apiAddress + "sso/v1/api", app.ssoApiUrl);
        // Score rules and the token arrive later, so pump waits for both, and the token must be
        // one the server accepts.
        assertTrue(AppDriver.pump(() -> !app.scoreRules.isEmpty() && StandInServer.store().isValidToken(app.authToken)));

        // afterSplash returns the intent the splash starts, and pastHelp returns the one that
        // follows HelpActivity.
        Intent help = AppDriver.afterSplash(splash);
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        Intent home = AppDriver.pastHelp(help);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The pop-up ad goes on to Home; nothing asks Home to open an article.
        List<AdvBean> popUps = (List<AdvBean>) home.getSerializableExtra("adv_alert");
        assertEquals(1, popUps.size());
        // The config holds a single pop-up ad, id 503, which reaches Home as adv_alert.
        assertEquals(503, popUps.get(0).getAdvID());
        assertFalse(home.hasExtra("isFromGeTui") || home.hasExtra("htmlWakeApp") || home.hasExtra("isHasAdArticalContent"));
    }
}
