package com.telvizo.founder.product.util;

import android.text.Html;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's string helpers.
 */
public class StringUtils2 {

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True for null, "" and text of white space only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * A server answer made ready for a JSON parser: null becomes "", surrounding white space and a
     * byte order mark are dropped, and an answer that is itself one quoted JSON string (a JSON
     * document sent as a string, "{\"list\":[]}") is unquoted. Other text comes back trimmed.
     */
    public static String clean(String str) {
        if (str == null) {
            return "";
        }
        String s = str.trim();
        if (s.startsWith("\uFEFF")) {
            s = s.substring(1).trim();
        }
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            try {
                Object value = new JSONArray("[" + s + "]").get(0);
                if (value instanceof String) {
                    s = ((String) value).trim();
                }
            } catch (Exception e) {
                // Not one JSON string: kept as it is.
            }
        }
        return s;
    }

    /**
     * The JSON array of an answer: the answer itself when it is an array, else the first array
     * value of the object (for example its "list"), else "".
     */
    public static String extract(String str) {
        String s = clean(str);
        if (s.startsWith("[")) {
            return s;
        }
        try {
            JSONObject object = new JSONObject(s);
            if (object.optJSONArray("list") != null) {
                return object.optJSONArray("list").toString();
            }
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                Object value = object.opt(keys.next());
                if (value instanceof JSONArray) {
                    return value.toString();
                }
            }
        } catch (Exception e) {
            // Not a JSON object: no array in it.
        }
        return "";
    }

    /** The text of an HTML fragment, tags and entities resolved, trimmed; "" for null. */
    public static String getPlainText(String html) {
        if (isBlank(html)) {
            return "";
        }
        return Html.fromHtml(html).toString().trim();
    }

    /**
     * Resolves the \\uXXXX escapes that the server leaves in user names ("\\u5f20\\u4e09" gives
     * "张三"); other text is kept, and null gives "".
     */
    public static String unescapeUnicode(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c == '\\' && i + 6 <= str.length() && (str.charAt(i + 1) == 'u' || str.charAt(i + 1) == 'U')) {
                String hex = str.substring(i + 2, i + 6);
                try {
                    out.append((char) Integer.parseInt(hex, 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // Not an escape: the backslash is kept.
                }
            }
            out.append(c);
            i++;
        }
        return out.toString();
    }

    /** A comment's time as the lists show it (see DateUtil.formatTimeDiff). */
    public static String formatTime(String created) {
        return DateUtil.formatTimeDiff(created);
    }

    public static String formatCommentTime(String created) {
        return DateUtil.formatTimeDiff(created);
    }
}
