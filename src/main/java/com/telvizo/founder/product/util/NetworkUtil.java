/*
 * Answers connectivity questions from the system's active network and finds the device's IPv4
 * address by walking the network interfaces. Both connectivity checks go through activeNetwork, so
 * a missing system service reads as no network.
 */
package com.telvizo.founder.product.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * The network state as the system reports it.
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager is treated like having no active network, so both checks return false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** True when some network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Requires connected, not merely connecting.
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** True when the connected network is Wi-Fi. */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Mobile, Ethernet or no network all give false. Only the active network counts.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    /** The first IPv4 address of this device that is not a loopback address, or "". */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // A null enumeration means no interfaces, and the method returns "".
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Skips loopback and IPv6 addresses. The first match in enumeration order
                    // wins, whichever interface it belongs to.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // The failure is logged and the method falls through to return "".
            LogUtil.e(e.toString());
        }
        return "";
    }
}
