package com.telvizo.founder.product.util;

import java.util.HashMap;

/**
 * A map from a local media path to the address that replaces it in a submit (used by the topic
 * and ask-gov forms, cleared after a successful submit). No code of the app stores an entry, so
 * contains answers false and the forms keep their own paths.
 */
public class UploadUrlCache {

    private static final HashMap<String, String> urls = new HashMap<String, String>();

    public static synchronized boolean contains(String path) {
        return urls.containsKey(path);
    }

    public static synchronized String get(String path) {
        return urls.get(path);
    }

    public static synchronized void clear() {
        urls.clear();
    }
}
