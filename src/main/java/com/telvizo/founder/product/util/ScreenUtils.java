package com.telvizo.founder.product.util;

import android.content.Context;

/**
 * Screen sizes that layouts need.
 */
public class ScreenUtils {

    /** The height of the system navigation bar in pixels, or 0 when the system defines none. */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
