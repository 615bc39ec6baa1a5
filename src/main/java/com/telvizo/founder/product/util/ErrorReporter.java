package com.telvizo.founder.product.util;

import android.content.Context;

/**
 * Reports failed server calls (request failures, unreadable JSON). The app's configuration names
 * no address that collects such reports, so each report goes to the Android log as one error line:
 * source, title, type, detail, url and parameters. The source and type are the application's
 * report fields, whatever their type.
 */
public class ErrorReporter {

    private static ErrorReporter instance;

    private ErrorReporter() {
    }

    public static synchronized ErrorReporter getInstance(Context context) {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public void report(Object source, String title, Object type, String detail, String url, String params) {
        LogUtil.e("ErrorReporter [" + source + "] " + title + " (" + type + ") " + detail + " url=" + url + " params=" + params);
    }

    public void reportError(Object source, String title, Object type, String detail, String url, String params) {
        report(source, title, type, detail, url, params);
    }
}
