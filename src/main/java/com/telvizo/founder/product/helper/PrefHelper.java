/*
 * All entries go through one editor and one apply, which updates memory at once and writes to disk
 * in the background; a null prefs or a null map writes nothing.
 */
package com.telvizo.founder.product.helper;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * Writes a map of settings into preferences, each value under its own type (int, long, float,
 * boolean, or text for anything else).
 */
public class PrefHelper {

    public static void save(SharedPreferences prefs, Map<String, Object> values) {
        if (prefs == null || values == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Float) {
                editor.putFloat(e.getKey(), (Float) v);
            } else if (v instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) v);
            } else {
                // Any other type is stored as its toString text, so a Double 2.5 becomes "2.5"; a
                // null value passes null, which the editor treats as removing the key.
                editor.putString(e.getKey(), v == null ? null : v.toString());
            }
        }
        editor.apply();
    }

    /**
     * Same as save.
     */
    public static void saveParams(SharedPreferences prefs, Map<String, Object> values) {
        save(prefs, values);
    }
}
