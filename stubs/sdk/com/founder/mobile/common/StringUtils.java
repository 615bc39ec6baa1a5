// Stand-in for the app maker's utility library com.founder.mobile.common (no published artifact):
// the string helpers that the app calls, doing what their names say.
package com.founder.mobile.common;

public class StringUtils {

    /** True for null, "" and text made only of whitespace. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** The text without surrounding whitespace; null becomes "". */
    public static String StringToString(String str) {
        return str == null ? "" : str.trim();
    }
}
