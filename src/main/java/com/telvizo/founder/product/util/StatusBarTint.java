/*
 * The builder holds the activity and colour between calls; init must come last, since apply only
 * stores the colour and nothing reaches the window before init.
 */
package com.telvizo.founder.product.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity: StatusBarTint.with(activity).apply(color).init(). The
 * status bar colour exists from API 21; before that init does nothing.
 */
public class StatusBarTint {

    private final Activity activity;
    /**
     * Stays 0, fully transparent, when apply is never called.
     */
    private int color;

    private StatusBarTint(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarTint with(Activity activity) {
        return new StatusBarTint(activity);
    }

    public StatusBarTint apply(int color) {
        this.color = color;
        return this;
    }

    public void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity.getWindow() != null) {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only when the window draws the system bar backgrounds
            // and the status bar is not translucent, hence both flag changes first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
