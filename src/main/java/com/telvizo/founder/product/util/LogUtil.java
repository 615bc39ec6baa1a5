package com.telvizo.founder.product.util;

import android.util.Log;

/**
 * The app's log helper: every message goes to the Android log under one tag.
 */
public class LogUtil {

    private static final String TAG = "Reader";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
