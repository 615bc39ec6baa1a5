package com.telvizo.founder.product.yzweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.telvizo.founder.product.R;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.memberCenter.ui.NewLoginActivity;
import com.telvizo.founder.product.testing.AppDriver;

import newsserver.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop (发现 → 商城): the Youzan shop page signs the app's member in and has the shop take them as a customer. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() throws Exception {
        // The server must be up before any screen opens, because the shop's sign-in writes its
        // customer row there.
        AppDriver.startServer();
        AppDriver.agreedBefore();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void theShopOpensForAMemberOnceTheShopHasTakenThemAsACustomer() {
        HomeActivity home = AppDriver.startHome();
        AppDriver.signInFrom(home);
        YouzanActivity shop = AppDriver.open(AppDriver.openFromDiscover(home, "商城"));

        // The shop takes the member over asynchronously, so pump must report the row appearing
        // before the row's fields are read.
        assertTrue(AppDriver.pump(() -> customer() != null));
        assertEquals("老街坊", customer().get("nickName").getAsString());
        WebView page = (WebView) shop.findViewById(R.id.view);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/page/shop.youzan.com"));
        // No further screen is started, so a member who is already signed in is not sent to the
        // login.
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void theShopsShareAndBackShowTheirWordsAndATapOnAWordReachesIt() {
        HomeActivity home = AppDriver.startHome();
        AppDriver.signInFrom(home);
        YouzanActivity shop = AppDriver.open(AppDriver.openFromDiscover(home, "商城"));
        AppDriver.tapOnWord(shop.getWindow().getDecorView(), "分享");
        // Share hands off to the system through an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, AppDriver.nextActivity(shop).getAction());
        AppDriver.tapOnWord(shop.getWindow().getDecorView(), "返回");
        assertTrue(shop.isFinishing());
    }

    @Test
    public void aGuestSignsInThroughTheAppsLogin() {
        YouzanActivity shop = AppDriver.open(AppDriver.openFromDiscover("商城"));
        // A guest has no sign-in, so the shop asks for the app's login screen at once.
        Intent asked = AppDriver.nextActivity(shop);
        assertEquals(NewLoginActivity.class.getName(), asked.getComponent().getClassName());
        // No customer exists until the login finishes.
        assertNull(customer());

        Activity login = AppDriver.open(asked);
        AppDriver.signIn(login);
        assertTrue(login.isFinishing());
        // Robolectric does not route results between activities, so the login's result is handed
        // back to the shop explicitly.
        shadowOf(shop).receiveResult(asked, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        assertTrue(AppDriver.pump(() -> customer() != null));
        assertEquals("13800000001", customer().get("telephone").getAsString());
    }

    /** The customer that the shop took over from the app (the seeded member 13800000001), or null. */
    private static JsonObject customer() {
        // The first row whose openUserId is "1" wins; with no such row, customer() returns null.
        for (JsonObject c : StandInServer.store().rows("shopCustomers")) {
            if (c.get("openUserId").getAsString().equals("1")) {
                return c;
            }
        }
        return null;
    }
}
