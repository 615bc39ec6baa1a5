package com.telvizo.founder.product.util;

import android.content.Context;

/**
 * dp to pixel conversion by the display density. The four names are the ones the callers use;
 * all of them round to the nearest pixel.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
