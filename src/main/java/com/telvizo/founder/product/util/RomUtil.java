/*
 * getRomType checks MIUI before Flyme, so a phone matching both counts as 1. MIUI is recognised by
 * a non-empty ro.miui.ui.version.name system property or a Xiaomi manufacturer, and Flyme by the
 * word flyme anywhere in the display build string, in any case.
 */
package com.telvizo.founder.product.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Which system flavour the phone runs, for the status bar text colour: 1 MIUI, 2 Flyme, 3 any
 * other Android.
 */
public class RomUtil {

    public static int getRomType() {
        if (isMiui()) {
            return 1;
        }
        if (isFlyme()) {
            return 2;
        }
        return 3;
    }

    public static boolean isMiui() {
        String version = systemProperty("ro.miui.ui.version.name");
        return (version != null && version.length() > 0) || "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * SystemProperties is not public SDK API, so it is reached by reflection; any failure gives
     * null, which isMiui treats like an absent property.
     */
    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
