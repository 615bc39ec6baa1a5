package com.telvizo.founder.product.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Device facts (id, model, app version), input checks (phone numbers, e-mail) and the display
 * of user names. The dp conversions are those of DensityUtils.
 */
public class DeviceUtil {

    private static final String PHONE_PATTERN = "^1[3-9]\\d{9}$";

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    /**
     * A stable id of this installation: the system's ANDROID_ID, or a random id made once and
     * kept in the "device" preferences when the system has none.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        if (id == null || id.length() == 0) {
            SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = prefs.getString("deviceId", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("deviceId", id).apply();
            }
        }
        return id;
    }

    /** Maker, model and Android release, e.g. "Google Pixel 7 Android 14". */
    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /** The app's package and version name, e.g. "com.example.app 1.0". */
    public static String getAppInfo(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        return context.getPackageName() + " " + version;
    }

    /** The city found by the last location fix (AdManager), or "". */
    public static String getCityName(Context context) {
        return context.getSharedPreferences(AdManager.PREFS, Context.MODE_PRIVATE).getString(AdManager.KEY_CITY, "");
    }

    /** The weather icon, when the stored icon is a URL; "" otherwise. */
    public static String getWeatherIconUrl(Context context, boolean isDay, String icon) {
        if (icon != null && (icon.startsWith("http://") || icon.startsWith("https://"))) {
            return icon;
        }
        return "";
    }

    /**
     * True when the activity holds every permission of the list; otherwise the missing ones are
     * requested with the request code, and the caller continues in onRequestPermissionsResult.
     */
    public static boolean checkPermissions(Activity activity, ArrayList<String> permissions, int requestCode) {
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        return false;
    }

    /**
     * True once per app version: the guide pages show after an install or update. With markShown
     * the current version is stored, so the next call answers false.
     */
    public static boolean shouldShowHelp(Context context, boolean markShown) {
        SharedPreferences prefs = context.getSharedPreferences("help", Context.MODE_PRIVATE);
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        boolean show = !String.valueOf(version).equals(prefs.getString("helpShownVersion", null));
        if (show && markShown) {
            prefs.edit().putString("helpShownVersion", String.valueOf(version)).apply();
        }
        return show;
    }

    /** WebView media playback without a gesture needs API 17. */
    public static boolean isApiSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.trim().matches(PHONE_PATTERN);
    }

    public static boolean isEmail(String email) {
        return email != null && email.trim().matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /** Digits only, at least one. */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * A user name as the comment lists show it: a mobile number has its middle four digits hidden
     * ("13812345678" gives "138****5678"); other names are kept, null gives "".
     */
    public static String formatUserName(String name) {
        if (name == null) {
            return "";
        }
        if (isPhoneNumber(name)) {
            String phone = name.trim();
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return name;
    }

    /** The signature of a scan request: the same hash as passwords (PasswordEncryptUtil). */
    public static String sign(String text) {
        return PasswordEncryptUtil.encrypt(text);
    }
}
