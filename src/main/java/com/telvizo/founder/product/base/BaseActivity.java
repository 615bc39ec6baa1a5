package com.telvizo.founder.product.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telvizo.founder.product.R;
import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.memberCenter.beans.Account;
import com.telvizo.founder.product.welcome.view.base.BaseView;

import butterknife.ButterKnife;

/**
 * The app's screens. onCreate runs the hooks in this order: readArguments(intent extras, empty
 * when there are none), the layout of getLayoutId() (under a toolbar titled getTitleText() when
 * hasToolbar()), then initView(), initPresenter(), initListeners() and initData().
 * <p>
 * A horizontal fling on the screen calls onSwipeRight/onSwipeLeft (vertical ones
 * onSwipeDown/onSwipeUp) while isSwipeEnabled() and canSwipeBack(x, y) of where it began; by
 * default a right swipe closes the screen.
 * <p>
 * Subclasses find here the application, the logged-in account, the cache, the theme colour and
 * the night and gray modes. Some of them name one value differently: context and mContext, and
 * app, application, readApp and readerApp are the same value.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /** Told when the chosen index of a tab bar changes (ThirdTabBarView). */
    public interface OnIndexChangedListener {
        void onIndexChanged(int index);
    }

    /** Keeps a touched view's touches for itself: its parents don't take them over (e.g. as a swipe). */
    public static class TouchEventBlocker implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getParent() != null) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        }
    }

    protected String TAG;
    protected Context context;
    protected Context mContext;
    protected Activity activity;
    protected ReaderApplication app;
    protected ReaderApplication application;
    protected ReaderApplication readApp;
    protected ReaderApplication readerApp;
    /** The logged-in member when the screen was created, or null. */
    protected Account account;
    /** The member that a login or binding screen works on: the logged-in one, then the server's answer. */
    protected Account currentAccount;
    protected CacheManager cache;
    /** "#RRGGBB" of the configured theme, grey in gray mode. */
    protected String themeColor;
    protected boolean isNightMode;
    /** The config's turnGray: the whole app is shown in grey. */
    protected boolean isGrayMode;
    protected Toolbar toolbar;
    /** The reading text size step (-5, 0, 5 or 10) in use, and the one chosen in the dialog. */
    protected int currentTextSize;
    protected int selectedTextSize;

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        TAG = getClass().getSimpleName();
        context = mContext = activity = this;
        app = application = readApp = readerApp = ReaderApplication.getInstance();
        cache = CacheManager.getInstance(this);
        isNightMode = app.nightMode && isNightModeSupported();
        isGrayMode = app.specialConfig != null && app.specialConfig.getTurnGray() == 1;
        themeColor = isGrayMode ? "#999999" : app.getThemeColor();
        account = app.getAccount();
        currentTextSize = selectedTextSize = loadTextSize();

        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isImmersiveMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        Bundle extras = getIntent().getExtras();
        readArguments(extras != null ? extras : new Bundle());
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            if (hasToolbar()) {
                setContentView(withToolbar(layoutId));
            } else {
                setContentView(layoutId);
            }
            ButterKnife.bind(this);
        }
        gestureDetector = new GestureDetector(this, new SwipeListener());
        initView();
        initPresenter();
        initListeners();
        initData();
    }

    /** The layout under a toolbar that shows getTitleText() and, if showBackButton(), a back arrow. */
    private View withToolbar(int layoutId) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        toolbar.setId(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        toolbar.setTitleTextColor(Color.WHITE);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = LayoutInflater.from(this).inflate(layoutId, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setSupportActionBar(toolbar);
        String title = getTitleText();
        getSupportActionBar().setTitle(title == null ? "" : title);
        if (getSubtitle() != null) {
            getSupportActionBar().setSubtitle(getSubtitle());
        }
        if (showBackButton()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        return root;
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    // ---- hooks ----

    /** The screen's layout, or 0 when the subclass sets its content itself. */
    protected int getLayoutId() {
        return 0;
    }

    /** The toolbar title. */
    protected String getTitleText() {
        return "";
    }

    /** A line under the toolbar title, or null for none. */
    protected String getSubtitle() {
        return null;
    }

    /** Reads the intent extras (an empty bundle when there are none). */
    protected void readArguments(Bundle extras) {
    }

    protected void initView() {
    }

    protected void initPresenter() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    /** Whether the screen follows the app's night mode. */
    protected boolean isNightModeSupported() {
        return true;
    }

    /** Whether the screen shows the base's toolbar above its layout. */
    protected boolean hasToolbar() {
        return false;
    }

    protected boolean showBackButton() {
        return true;
    }

    /** Whether the toolbar shows the screen's options menu. */
    protected boolean hasMenu() {
        return false;
    }

    /** Whether the screen has a side drawer; the base adds none, screens with one set it up. */
    protected boolean hasLeftMenu() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return hasMenu() && super.onCreateOptionsMenu(menu);
    }

    /** Called each time the screen shows, e.g. to read the member again after a login. */
    protected void onResumeLoad() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeLoad();
    }

    protected boolean isFullScreen() {
        return false;
    }

    /** A translucent status bar that the layout draws under. */
    protected boolean isImmersiveMode() {
        return false;
    }

    /** Whether flings on the screen reach the onSwipe hooks. */
    protected boolean isSwipeEnabled() {
        return true;
    }

    /** Whether a fling that began at (x, y) may act; a screen says no over its own scrolling parts. */
    public boolean canSwipeBack(float x, float y) {
        return true;
    }

    /** A fling to the right: closes the screen unless a subclass handles it. */
    public boolean onSwipeRight(float velocityX, float velocityY) {
        finish();
        return true;
    }

    public boolean onSwipeLeft(float velocityX, float velocityY) {
        return false;
    }

    public boolean onSwipeUp(float velocityX, float velocityY) {
        return false;
    }

    public boolean onSwipeDown(float velocityX, float velocityY) {
        return false;
    }

    public boolean onDoubleTap(float x, float y) {
        return false;
    }

    public boolean onLongPress(float x, float y) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        private static final int MIN_DISTANCE = 120;
        private static final int MIN_VELOCITY = 200;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 == null || e2 == null || !isSwipeEnabled() || !canSwipeBack(e1.getX(), e1.getY())) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            if (Math.abs(dx) > Math.abs(dy)) {
                if (Math.abs(dx) < MIN_DISTANCE || Math.abs(velocityX) < MIN_VELOCITY) {
                    return false;
                }
                return dx > 0 ? onSwipeRight(velocityX, velocityY) : onSwipeLeft(velocityX, velocityY);
            }
            if (Math.abs(dy) < MIN_DISTANCE || Math.abs(velocityY) < MIN_VELOCITY) {
                return false;
            }
            return dy > 0 ? onSwipeDown(velocityX, velocityY) : onSwipeUp(velocityX, velocityY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return BaseActivity.this.onDoubleTap(e.getX(), e.getY());
        }

        @Override
        public void onLongPress(MotionEvent e) {
            BaseActivity.this.onLongPress(e.getX(), e.getY());
        }
    }

    // ---- what subclasses call ----

    /** The member logged in now (read again from where the login stored it), or null. */
    public Account getAccount() {
        return app.getAccount();
    }

    public Account getAccountInfo() {
        return getAccount();
    }

    /** Stores the logged-in member's JSON where the login screens keep it. */
    protected void saveAccountInfo(String accountJson) {
        cache.put("login_siteID_" + ReaderApplication.siteId, accountJson);
    }

    public ActivityStack getAppManager() {
        return ActivityStack.getInstance();
    }

    protected View inflateView(int layoutId) {
        return LayoutInflater.from(this).inflate(layoutId, null);
    }

    /** Readies a pager of the screen: pages swipe without the edge glow. */
    protected void initViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /** Shows or hides the status bar. */
    protected void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private int loadTextSize() {
        String saved = cache.getAsString("detailFontSize_siteID_" + ReaderApplication.siteId);
        try {
            return TextUtils.isEmpty(saved) ? 0 : Integer.parseInt(saved.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Keeps the chosen reading text size step for every article screen. */
    protected void saveTextSize(int size) {
        cache.put("detailFontSize_siteID_" + ReaderApplication.siteId, size + "");
    }

    /** Changes the reading text size by delta steps from the one in use. */
    protected void changeTextSize(int delta) {
        applyFontSize(currentTextSize + delta);
    }

    /** Shows the content in text size step size; screens with text override it. */
    protected void applyFontSize(int size) {
    }

    // ---- BaseView: screens that a presenter drives override what they show ----

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showException(String msg) {
    }
}
