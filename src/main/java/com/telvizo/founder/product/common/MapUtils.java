package com.telvizo.founder.product.common;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the article maps (field name → text) that ArticleParser builds.
 */
public class MapUtils {

    /** The value as text, "" when the key is missing or null. */
    public static String getString(Map<String, ?> map, String key) {
        if (map == null || key == null) {
            return "";
        }
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    /** The value as a number, 0 when it is missing or not a number ("12.0" reads as 12). */
    public static int getInt(Map<String, ?> map, String key) {
        String value = getString(map, key).trim();
        if (value.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static int getIntValue(Map<String, ?> map, String key) {
        return getInt(map, key);
    }

    public static void putString(Map<String, String> map, String key, String value) {
        if (map != null && key != null) {
            map.put(key, value);
        }
    }

    public static String toJson(Map<String, String> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }

    /** A JSON object's fields as text; empty when the text is not a JSON object. */
    public static HashMap<String, String> jsonToMap(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                map.put(key, value == null || value == JSONObject.NULL ? "" : value.toString());
            }
        } catch (Exception e) {
            // not a JSON object
        }
        return map;
    }
}
