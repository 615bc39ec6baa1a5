// Stand-in for the app maker's utility library com.founder.mobile.common (no published artifact):
// the device information helper that the app calls.
package com.founder.mobile.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InfoHelper {

    /** True when the device has a connected network. */
    public static boolean checkNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
