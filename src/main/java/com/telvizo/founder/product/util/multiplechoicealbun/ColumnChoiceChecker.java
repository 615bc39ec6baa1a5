package com.telvizo.founder.product.util.multiplechoicealbun;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvizo.founder.product.ReaderApplication;
import com.telvizo.founder.product.bean.Column;
import com.telvizo.founder.product.core.cache.CacheManager;
import com.telvizo.founder.product.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The red dots on columns with new content. RedDotLoader caches the server's redDot answer under
 * "reddot": a JSON array, or an object whose "list" (or "data") is one, of entries with the
 * column id ("columnId" or "columnID") and a version of its content ("version", "updateTime" or
 * "time"). A column shows a dot while its version differs from the one last seen; opening the
 * column (check(app, column)) marks the version seen, in the "reddot_seen" preferences.
 */
public class ColumnChoiceChecker {

    private static final String SEEN = "reddot_seen";

    /** True when the column has a red dot. */
    public static boolean isChecked(Column column, ReaderApplication app) {
        if (column == null || app == null) {
            return false;
        }
        String version = currentVersion(app, column.getColumnId());
        return version != null && !version.equals(seen(app).getString(key(column), null));
    }

    public static boolean check(Column column, ReaderApplication app) {
        return isChecked(column, app);
    }

    /** Marks the column's current content as seen, which clears its dot. */
    public static void check(ReaderApplication app, Column column) {
        if (column == null || app == null) {
            return;
        }
        String version = currentVersion(app, column.getColumnId());
        if (version != null) {
            seen(app).edit().putString(key(column), version).apply();
        }
    }

    private static SharedPreferences seen(ReaderApplication app) {
        return app.getSharedPreferences(SEEN, Context.MODE_PRIVATE);
    }

    private static String key(Column column) {
        return String.valueOf(column.getColumnId());
    }

    /** The version of the column in the cached answer, or null when it has no entry. */
    private static String currentVersion(ReaderApplication app, int columnId) {
        String cached = CacheManager.getInstance(app).getAsString("reddot");
        if (cached == null || cached.trim().length() == 0) {
            return null;
        }
        try {
            String text = cached.trim();
            JSONArray list;
            if (text.startsWith("[")) {
                list = new JSONArray(text);
            } else {
                JSONObject root = new JSONObject(text);
                list = root.optJSONArray("list");
                if (list == null) {
                    list = root.optJSONArray("data");
                }
                if (list == null && root.optJSONObject("data") != null) {
                    list = root.optJSONObject("data").optJSONArray("list");
                }
            }
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject entry = list.optJSONObject(i);
                if (entry == null) {
                    continue;
                }
                int id = entry.has("columnId") ? entry.optInt("columnId", -1) : entry.optInt("columnID", -1);
                if (id == columnId) {
                    return entry.optString("version", entry.optString("updateTime", entry.optString("time", "")));
                }
            }
        } catch (Exception e) {
            LogUtil.e("reddot not readable: " + e);
        }
        return null;
    }
}
