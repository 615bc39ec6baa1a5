/*
 * Checks launches made after consent: one with the server and the network gone, so that only an
 * earlier launch's cache is left, and one where the launcher brings the app back to the front.
 * There is no @Before, so each test starts the server itself, and tearDown stops it.
 */
package com.telvizo.founder.product.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.testing.AppDriver;
import com.telvizo.founder.product.welcome.ui.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A later launch with no way to the server starts from what the last launch cached. */
@RunWith(RobolectricTestRunner.class)
public class LaterLaunchTest {

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void withoutTheServerTheCachedConfigOpensHome() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
        // A full first pass with the server up goes through the splash and help to Home, which
        // fills the cache.
        AppDriver.open(AppDriver.pastHelp(AppDriver.afterSplash(AppDriver.launch().get())));
        // Home has loaded and cached the site's columns.
        assertTrue(AppDriver.pump(() -> CacheManager.getInstance(AppDriver.app()).getString("cache_allColumns_0_siteID_1") != null));

        // With the server stopped and no active network, the second launch can only use what was
        // cached.
        AppDriver.stopServer();
        ConnectivityManager network = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);

        SplashActivity splash = AppDriver.launch().get();
        Intent next = AppDriver.afterSplash(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Home opens from the cached config, and the splash's error layout stays hidden.
        assertEquals(View.GONE, splash.findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void aSplashBroughtToFrontWithoutDataOpensNothing() throws Exception {
        AppDriver.startServer();
        AppDriver.agreedBefore();
        // The intent a launcher sends to reopen a running app: MAIN plus LAUNCHER and
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT, with no data.
        Intent front = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(AppDriver.app(), SplashActivity.class))
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // Built directly with this intent so the flag reaches the splash; setup takes it through
        // create, start and resume.
        ActivityController<SplashActivity> launched = Robolectric.buildActivity(SplashActivity.class, front).setup();
        SplashActivity splash = launched.get();

        // The splash finishes itself and starts nothing; close then tears the controller down.
        assertTrue(AppDriver.pump(splash::isFinishing));
        assertNull(AppDriver.nextActivity(splash));
        launched.close();
    }
}
