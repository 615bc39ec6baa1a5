package com.telvizo.founder.product.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Set-up that the video and live screens share when their player starts: the screen stays on
 * while the activity's window is shown.
 */
public class ActivityUtil {

    public static void init(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
