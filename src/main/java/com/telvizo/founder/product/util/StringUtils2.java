package com.telvizo.founder.product.util;

/**
 * The app's string helpers.
 */
public class StringUtils2 {

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
