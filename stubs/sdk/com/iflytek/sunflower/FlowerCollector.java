// Stand-in for iFlytek's Sunflower statistics (com.iflytek.sunflower, Sunflower.jar; never published
// to a registry). Analytics are not rebuilt: the app's page and event reports are accepted and
// dropped.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
