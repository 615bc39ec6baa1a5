package com.telvizo.founder.product.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Whether a text is a JSON object or array, checked before an answer is cached or parsed.
 */
public class JsonValidator {

    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        String s = text.trim();
        try {
            if (s.startsWith("{")) {
                new JSONObject(s);
                return true;
            }
            if (s.startsWith("[")) {
                new JSONArray(s);
                return true;
            }
        } catch (Exception e) {
            // not JSON
        }
        return false;
    }

    public static boolean isValid(String text) {
        return isJson(text);
    }
}
