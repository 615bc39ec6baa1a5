package com.telvizo.founder.product.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.telvizo.founder.product.welcome.ui.SplashActivity;

import newsserver.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Test support: runs the app the way a device does, from its launcher activity, against the
 * stand-in news server. Robolectric doesn't run started services or wait for the network, so
 * {@link #pump} runs the IntentServices the app starts and idles the main looper until a condition
 * holds.
 */
public final class AppDriver {

    private AppDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in server with a freshly seeded store. */
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** Marks the privacy terms as agreed, as the first launch stores it. */
    public static void agreedBefore() {
        app().getSharedPreferences("isOpenFirst", 0).edit().putBoolean("isFirst", false).commit();
    }

    /** Launches SplashActivity as the launcher does. */
    public static ActivityController<SplashActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app(), SplashActivity.class));
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /**
     * Idles the main looper, runs every IntentService the app started, and waits for answers from
     * other threads, until the condition holds; false after about 15 seconds.
     */
    @SuppressWarnings("unchecked")
    public static boolean pump(BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service;
            while ((service = shadowOf(app()).getNextStartedService()) != null) {
                try {
                    Class<?> type = Class.forName(service.getComponent().getClassName());
                    if (IntentService.class.isAssignableFrom(type)) {
                        Robolectric.buildIntentService((Class<? extends IntentService>) type, service)
                                .create().startCommand(0, 1);
                    }
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The next activity that the given one started, once it has started one. */
    public static Intent nextActivity(Activity from) {
        Intent[] next = new Intent[1];
        pump(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds and shows the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stopServer() {
        StandInServer.stop();
    }
}
