package com.telvizo.founder.product.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.activity.HelpActivity;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.core.network.api.RetrofitClient;
import com.telvizo.founder.product.digital.util.ClickFilter;
import com.telvizo.founder.product.home.ui.HomeActivity;
import com.telvizo.founder.product.util.ColumnUtil;
import com.telvizo.founder.product.welcome.ui.SplashActivity;

import newsserver.StandInServer;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

/**
 * Test support: runs the app the way a device does, from its launcher activity, against the
 * stand-in news server. Robolectric doesn't run started services or wait for the network, so
 * {@link #pump} runs the IntentServices the app starts and idles the main looper until a condition
 * holds.
 */
public final class AppDriver {

    /** The screens that the test has opened; stopServer closes them. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    private AppDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the stand-in server with a freshly seeded store, for an app that has cached nothing
     * and tapped nothing: the app's disk cache (CacheManager, which also keeps the login), its
     * double-tap filter, its login flag and the sticky events of its EventBus outlive a test's
     * application in the test JVM.
     */
    public static void startServer() throws Exception {
        CacheManager.getInstance(app()).clear();
        ReaderApplication.isConnected = false;
        EventBus.getDefault().removeAllStickyEvents();
        secondPassed();
        StandInServer.start();
    }

    /**
     * Starts the stand-in server again on a copy of its seed (stubs/server/seed.json) that
     * seedChange rewrites; what the app has cached stays.
     */
    public static void startServer(UnaryOperator<String> seedChange) throws Exception {
        String dir = System.getProperty("newsserver.dir", "stubs/server");
        File copy = Files.createTempDirectory("seed").toFile();
        copy.deleteOnExit();
        String seed = new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8);
        File changed = new File(copy, "seed.json");
        changed.deleteOnExit();
        Files.write(changed.toPath(), seedChange.apply(seed).getBytes(StandardCharsets.UTF_8));
        System.setProperty("newsserver.dir", copy.getPath());
        try {
            StandInServer.start();
        } finally {
            System.setProperty("newsserver.dir", dir);
        }
    }

    /**
     * Lets the next tap through the screens' double-tap filter as a second passing would:
     * ClickFilter keeps its last tap, on the wall clock that idling Robolectric's looper doesn't
     * move, in static fields that outlive a test.
     */
    public static void secondPassed() {
        try {
            for (String mark : new String[]{"lastClickTime", "lastLongClickTime"}) {
                Field field = ClickFilter.class.getDeclaredField(mark);
                field.setAccessible(true);
                field.setLong(null, 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Marks the privacy terms as agreed, as the first launch stores it. */
    public static void agreedBefore() {
        app().getSharedPreferences("isOpenFirst", 0).edit().putBoolean("isFirst", false).commit();
    }

    /** Launches SplashActivity as the launcher does. */
    public static ActivityController<SplashActivity> launch() {
        return launch(null);
    }

    /** Launches SplashActivity from a link: the launcher intent carries the link as its data. */
    public static ActivityController<SplashActivity> launch(Uri link) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app(), SplashActivity.class)).setData(link);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent);
        screens.add(splash);
        return splash.setup();
    }

    /**
     * The screen that the splash opens next; a splash ad that shows is skipped with its skip
     * button, as a user would.
     */
    public static Intent afterSplash(Activity splash) {
        View skip = splash.findViewById(R.id.btnSplashSkip);
        pump(() -> skip.getVisibility() == View.VISIBLE || shadowOf(splash).peekNextStartedActivity() != null);
        if (skip.getVisibility() == View.VISIBLE) {
            skip.performClick();
        }
        return nextActivity(splash);
    }

    /**
     * When next opens the help pages, pages through them to the last one and taps its button, as a
     * user would, and answers the screen that opens then; any other intent is answered as it is.
     */
    public static Intent pastHelp(Intent next) {
        if (next == null || !HelpActivity.class.getName().equals(next.getComponent().getClassName())) {
            return next;
        }
        Activity help = open(next);
        ViewPager pages = help.findViewById(R.id.pager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View button = help.findViewById(R.id.imgbutton_help_finish);
        if (button.getVisibility() != View.VISIBLE) {
            throw new IllegalStateException("the last help page shows no button");
        }
        button.performClick();
        return nextActivity(help);
    }

    /** Launches the app and goes on past the splash (and a first start's help pages) to its home screen. */
    public static HomeActivity startHome() {
        return open(pastHelp(afterSplash(launch().get())));
    }

    /**
     * From a new start's home screen, taps the bottom tab "发现" and there the title of the named
     * group, as a user would; answers the screen that the tap starts.
     */
    public static Intent openFromDiscover(String group) {
        return openFromDiscover(startHome(), group);
    }

    /** The same from the home screen that shows. */
    public static Intent openFromDiscover(HomeActivity home, String group) {
        tapTab(home, "发现");
        View[] title = new View[1];
        if (!pump(() -> (title[0] = find(home.getWindow().getDecorView(), group)) != null)) {
            throw new IllegalStateException("发现 shows no " + group);
        }
        tap(title[0]);
        return nextActivity(home);
    }

    /** Signs the seeded member in from the tab "我的" of a new start, as a user would. */
    public static void signIn() {
        signInFrom(startHome());
    }

    /** The same from the home screen that shows. */
    public static void signInFrom(HomeActivity home) {
        tapTab(home, "我的");
        tap(home.findViewById(R.id.member_center_header));
        signIn(open(nextActivity(home)));
    }

    /** Types the seeded member's phone and password into the login screen and taps its button; waits for the login. */
    public static void signIn(Activity login) {
        ((TextView) login.findViewById(R.id.edt_login_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.edt_login_password)).setText("Test1234");
        tap(login.findViewById(R.id.login_agreement));
        tap(login.findViewById(R.id.btn_login));
        if (!pump(() -> ReaderApplication.getInstance().getAccount() != null)) {
            throw new IllegalStateException("the login did not go through");
        }
    }

    /**
     * Whether the home's columns came, so that its bottom tabs take taps: a home started again
     * shows the tabs it had at once.
     */
    public static boolean columnsCame(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container) != null;
    }

    /** Taps the home screen's bottom tab that shows the name, once the columns came. */
    public static void tapTab(HomeActivity home, String name) {
        GridView tabs = (GridView) home.findViewById(R.id.gv_home_bottom);
        int[] at = {-1};
        pump(() -> {
            for (int i = 0; columnsCame(home) && i < tabs.getAdapter().getCount(); i++) {
                if (find(tabs.getAdapter().getView(i, null, tabs), name) != null) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        secondPassed();
        tabs.performItemClick(tabs.getAdapter().getView(at[0], null, tabs), at[0], at[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view (or its nearest parent that listens to taps) once the screen has settled. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        secondPassed();
        view.performClick();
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

    /**
     * The next activity of the type that the app started, passing over those it started before
     * (a splash that a test left goes on to its next screen); null when none comes.
     */
    public static Intent nextActivity(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        boolean came = pump(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(type.getName()));
        return came ? next[0] : null;
    }

    /**
     * Builds and shows the activity that the intent names, as the system would. The system's task
     * list then holds the app's task with that activity on top, as getRunningTasks answers on a
     * device (Robolectric's answers no task).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = new ComponentName(app(), SplashActivity.class);
            task.topActivity = intent.getComponent();
            shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
            ActivityController<T> screen = Robolectric.buildActivity(type, intent);
            screens.add(screen);
            T activity = screen.setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The controller of a screen that the test opened, to move it through its lifecycle as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(T activity) {
        for (ActivityController<?> screen : screens) {
            if (screen.get() == activity) {
                return (ActivityController<T>) screen;
            }
        }
        throw new IllegalStateException("not opened by the test: " + activity);
    }

    /** The view under view that shows the text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view showing the text in the windows on screen (popups and dialogs included), or null. */
    public static View findOnScreen(String text) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View found = find(windows.getRootView(name), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the type under view (the view itself included), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the list that shows the text (the list shows as many as fit on the screen). */
    public static View row(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** The position of the list's row that shows the text, or -1. */
    public static int position(ListView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** The text of the TextView with the id under view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the screen's TextView with the id. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the TextViews that show under view (none under a view that doesn't show). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Adds to into the texts that show under view, each followed by |; answers into. */
    public static StringBuilder texts(View view, StringBuilder into) {
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (view instanceof TextView) {
            into.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** Taps the view past the double-tap filter and runs once what the tap started. */
    public static void tapAndPump(View view) {
        assertNotNull(view);
        secondPassed();
        view.performClick();
        pump(() -> true);
    }

    /** Taps the view once two seconds have passed since the last tap (the screens drop quicker ones). */
    public static void tapWhenSettled(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        secondPassed();
        view.performClick();
    }

    /**
     * Taps the middle of the word that shows under root, as a finger would: the touch goes to what
     * lies under it on the laid-out window. Fails unless the word shows with a size.
     */
    public static void tapOnWord(View root, String word) {
        shadowOf(Looper.getMainLooper()).idle();
        View label = find(root, word);
        assertTrue(word, label != null && label.isShown() && label.getWidth() > 0 && label.getHeight() > 0);
        int[] at = new int[2];
        label.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        secondPassed();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, at[0] + label.getWidth() / 2f, at[1] + label.getHeight() / 2f, 0);
            label.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small picture file in the app's storage, added to the device's media store; its path. */
    public static String picture(String name) throws Exception {
        File file = new File(app().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    /**
     * Opens the column as the app's menus do (ColumnUtil.openColumn) once a start with the terms
     * agreed has loaded the config, and answers the screen that it starts.
     */
    public static <T extends Activity> T openColumn(Column column) {
        agreedBefore();
        SplashActivity splash = launch().get();
        if (!pump(() -> ReaderApplication.getInstance().specialConfig != null)) {
            throw new IllegalStateException("the splash loaded no config");
        }
        while (shadowOf(splash).getNextStartedActivity() != null) {
            // what the splash started itself
        }
        ColumnUtil.openColumn(splash, column);
        return open(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Lets the answers on their way reach the screens that the test opened, closes those screens
     * as the system does when the app goes (their onDestroy drops their EventBus and broadcast
     * registrations, which would otherwise outlive the test in the JVM), and stops the stand-in
     * server.
     */
    public static void stopServer() {
        try {
            pump(() -> RetrofitClient.getClient().dispatcher().runningCallsCount() == 0);
            for (ActivityController<?> screen : screens) {
                endSplash(screen.get());
                screen.close();
            }
        } finally {
            screens.clear();
            StandInServer.stop();
        }
    }

    /**
     * A splash that the app's end takes down opens nothing more. Its ad timer (a java.util.Timer)
     * outlives the test in the JVM, and when it ran out it would take a later test's splash's turn
     * to open the next screen, through the adFinished flag that SplashActivity keeps static.
     */
    private static void endSplash(Activity screen) {
        if (screen instanceof SplashActivity) {
            try {
                Field gone = SplashActivity.class.getDeclaredField("jumpedHome");
                gone.setAccessible(true);
                gone.setBoolean(screen, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
