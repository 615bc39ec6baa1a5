package com.telvizo.founder.product.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * The app's log helper: every message goes to the Android log under one tag, or under the tag the
 * caller gives. The one-argument methods take any value and log its String.valueOf; the levels
 * only pick the Android log priority.
 */
public class LogUtil {

    private static final String TAG = "Reader";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void debug(Object msg) {
        d(msg);
    }

    public static void debug(String tag, Object msg) {
        d(tag, msg);
    }

    public static void log(Object msg) {
        d(msg);
    }

    public static void log(String tag, Object msg) {
        d(tag, msg);
    }

    public static void print(Object msg) {
        d(msg);
    }

    public static void verbose(Object msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void info(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, Object msg) {
        i(tag, msg);
    }

    public static void logInfo(Object msg) {
        info(msg);
    }

    public static void warn(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void error(Object msg) {
        e(msg);
    }

    public static void logError(Object msg) {
        e(msg);
    }

    public static void logException(Object msg) {
        e(msg);
    }

    public static void logMessage(Object msg) {
        e(msg);
    }

    /** The name of the process this code runs in (the package name for the main process), or "". */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    private static String tag(String tag) {
        return tag == null || tag.length() == 0 ? TAG : tag;
    }
}
