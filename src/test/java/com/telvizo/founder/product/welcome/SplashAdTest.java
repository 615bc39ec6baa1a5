/*
 * Covers the ads in the server config. The current splash ad shows for its three seconds or until
 * it is skipped. An ended ad, an ad with no pictures and a video ad with no video all lead
 * straight on. A closed video ad leaves no scheduled work, and the pop-up ad shows on Home once.
 * setUp starts the server and calls agreedBefore, and several tests restart it with an edit of the
 * seed JSON text. Each edit is asserted to have changed the seed, so a seed that no longer matches
 * fails at once rather than testing the unedited ad. adShown waits for the skip button and checks
 * one picture page and a starting count of 3. popUps keeps only the AdvDialogs among all dialogs
 * shown.
 */
package com.telvizo.founder.product.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.view.AdvDialog;
import com.telvizo.founder.product.welcome.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The ads of the config: the current splash ad (3 s) shows for its time or until skipped, an ended
 * one never shows, and the pop-up ad shows on Home once per version.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /** Waits until the splash shows its ad: the pictures with the skip button counting its seconds. */
    private static Button adShown(SplashActivity splash) {
        Button skip = splash.findViewById(R.id.btnSplashSkip);
        // The ad appears only after the config loads, so pump waits for the skip button.
        assertTrue(AppDriver.pump(() -> skip.getVisibility() == View.VISIBLE));
        ViewPager pictures = splash.findViewById(R.id.viewpagerSpash);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(1, pictures.getAdapter().getCount());
        // The button reads the skip label followed by the seconds left, 3 as soon as the ad shows.
        assertEquals(splash.getString(R.string.splashSkipButtonText) + 3, skip.getText().toString());
        return skip;
    }

    @Test
    public void theSplashAdShowsForItsTimeUnlessSkipped() {
        SplashActivity splash = AppDriver.launch().get();
        // Skipping leads on at once, without waiting out the countdown.
        adShown(splash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(splash).getNextStartedActivity());

        // A second launch with the same config shows the same ad again.
        SplashActivity again = AppDriver.launch().get();
        adShown(again);
        // Wall-clock time is measured around nextActivity, which returns only once the ad has run
        // out.
        long shownAt = System.nanoTime();
        Intent next = AppDriver.nextActivity(again);
        long shownMillis = (System.nanoTime() - shownAt) / 1000000;
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // 2500 ms leaves half a second of slack under the 3 s ad.
        assertTrue("shown for " + shownMillis + " ms", shownMillis >= 2500);
    }

    @Test
    public void anEndedSplashAdIsNotShown() throws Exception {
        AppDriver.startServer(seed -> {
            // The regex finds an object with showType 0 and, within the same braces, its endTime
            // value, then swaps that value for an ended one; $1 keeps the captured prefix, and
            // since there is one group Java reads $1 and treats the digits after it as literal
            // text.
            String ended = seed.replaceAll("(\"showType\"\\s*:\\s*0\\s*,[^{}]*?\"endTime\"\\s*:\\s*\")[^\"]*", "$12024-06-30 23:59");
            assertNotEquals(seed, ended);
            return ended;
        });

        SplashActivity splash = AppDriver.launch().get();
        // The splash still leads on, with the ad's skip button and pictures never shown.
        assertNotNull(AppDriver.nextActivity(splash));
        assertEquals(View.GONE, splash.findViewById(R.id.btnSplashSkip).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.viewpagerSpash).getVisibility());
    }

    @Test
    public void aSplashAdWithoutPicturesOpensHome() throws Exception {
        AppDriver.startServer(seed -> {
            // Drops the pics array from the ad's info while keeping the rest of the ad.
            String bare = seed.replace("\"info\": {\"pics\": [{\"pic\": \"ad_summer\"}], ", "\"info\": {");
            assertNotEquals(seed, bare);
            return bare;
        });

        SplashActivity splash = AppDriver.launch().get();
        assertNotNull(AppDriver.nextActivity(splash));
        assertEquals(View.GONE, splash.findViewById(R.id.btnSplashSkip).getVisibility());
    }

    @Test
    public void aVideoSplashAdWithoutAVideoOpensHome() throws Exception {
        AppDriver.startServer(seed -> {
            // Switches the ad from type 0 to type 2, the video kind this test names, and leaves
            // its videos list empty.
            String video = seed.replace("\"title\": \"夏季读报节\", \"type\": 0", "\"title\": \"夏季读报节\", \"type\": 2");
            assertNotEquals(seed, video);
            return video;
        });

        SplashActivity splash = AppDriver.launch().get();
        assertNotNull(AppDriver.nextActivity(splash));
        // The video view stays hidden when there is nothing to play.
        assertEquals(View.GONE, splash.findViewById(R.id.video_splash).getVisibility());
    }

    @Test
    public void aClosedVideoSplashAdLeavesNothingRunning() throws Exception {
        AppDriver.startServer(seed -> {
            // Besides the switch to type 2, the edit adds one video URL next to the pictures.
            String video = seed.replace("\"title\": \"夏季读报节\", \"type\": 0", "\"title\": \"夏季读报节\", \"type\": 2")
                    .replace("\"pics\": [{\"pic\": \"ad_summer\"}], \"videos\": []", "\"pics\": [{\"pic\": \"ad_summer\"}], \"videos\": [{\"url\": \"{root}/media/dragon-boat.mp4\"}]");
            assertTrue(video.contains("dragon-boat.mp4\"}]"));
            return video;
        });
        ActivityController<SplashActivity> launch = AppDriver.launch();
        SplashActivity splash = launch.get();
        VideoView video = splash.findViewById(R.id.vdoViSpash);
        // Waits until the splash has set a prepared listener on the video and shown it.
        assertTrue(AppDriver.pump(() -> shadowOf(video).getOnPreparedListener() != null && video.getVisibility() == View.VISIBLE));
        // the video is ready and plays
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        // Skipping while the video plays leads on.
        AppDriver.tapAndPump(splash.findViewById(R.id.btnSplashSkip));
        assertNotNull(shadowOf(splash).getNextStartedActivity());

        // After the splash is destroyed and 5 s of looper time have passed, the looper must have
        // no task scheduled: a leftover countdown or video callback would show here.
        launch.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aTapOnTheSplashBeforeTheConfigGoesOn() {
        SplashActivity splash = AppDriver.launch().get();
        // A tap on the splash picture before the config has loaded still leads on.
        AppDriver.tapAndPump(splash.findViewById(R.id.ivSpash));
        assertNotNull(AppDriver.afterSplash(splash));
    }

    @Test
    public void thePopUpAdShowsOnHomeOncePerVersion() {
        Intent home = AppDriver.pastHelp(AppDriver.afterSplash(AppDriver.launch().get()));

        // Opening Home shows exactly one AdvDialog, which is then dismissed.
        AppDriver.open(home);
        List<Dialog> popUps = popUps();
        assertEquals(1, popUps.size());
        assertTrue(popUps.get(0).isShowing());
        popUps.get(0).dismiss();

        // Opening the same Home intent again adds no AdvDialog, so the list is unchanged.
        AppDriver.open(home);
        assertEquals(popUps, popUps());
    }

    /** The pop-up ads shown so far (the version check's dialog may show beside them). */
    private static List<Dialog> popUps() {
        // getShownDialogs can also hold the version check's dialog, so only AdvDialogs are kept.
        List<Dialog> popUps = new ArrayList<>();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AdvDialog) {
                popUps.add(shown);
            }
        }
        return popUps;
    }
}
