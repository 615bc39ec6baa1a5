package com.telvizo.founder.product.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.telvizo.founder.product.ReaderApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Read state of the articles (lists grey the titles already opened) and the local favourite mark.
 * The ids opened are kept in the preferences "readState".
 */
public class AccessChecker {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("readState", Context.MODE_PRIVATE);
    }

    /** Read state is kept for every article. */
    public static boolean isEnabled(Context context) {
        return true;
    }

    public static boolean checkAccess(Context context) {
        return isEnabled(context);
    }

    /** Marks the article as opened. */
    public static synchronized void check(Activity activity, Context context, int fileId) {
        Set<String> ids = new HashSet<String>(prefs(context).getStringSet("ids", new HashSet<String>()));
        if (ids.add(String.valueOf(fileId))) {
            prefs(context).edit().putStringSet("ids", ids).apply();
        }
    }

    public static boolean hasRead(Activity activity, Context context, int fileId) {
        return prefs(context).getStringSet("ids", new HashSet<String>()).contains(String.valueOf(fileId));
    }

    public static boolean checkAccess(Activity activity, Context context, int fileId) {
        return hasRead(activity, context, fileId);
    }

    /** Marks the article as a favourite of this app (ReaderApplication.favoriteIds). */
    public static void collect(Activity activity, Context context, int fileId) {
        ReaderApplication.getInstance().favoriteIds.add(fileId);
    }
}
