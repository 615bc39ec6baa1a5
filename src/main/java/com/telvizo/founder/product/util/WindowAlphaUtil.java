package com.telvizo.founder.product.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dims the screen behind a popup: 0.5 while it shows, 1 when it is dismissed. A context that is
 * not an Activity has no window, and nothing changes.
 */
public class WindowAlphaUtil {

    public static void setWindowAlpha(Context context, float alpha) {
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        if (alpha < 1f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(params);
    }

    public static void setAlpha(Context context, float alpha) {
        setWindowAlpha(context, alpha);
    }

    public static void setBackgroundAlpha(Context context, float alpha) {
        setWindowAlpha(context, alpha);
    }
}
