package com.telvizo.founder.product.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import java.util.List;
import java.util.Locale;

/**
 * The reader's location, for the forms and requests that send it (activities, subscriptions,
 * invite codes). Made after the location permission is granted, it takes the last position that
 * Android's LocationManager knows (no SDK of a map service is used), turns it into an address
 * when the system has a geocoder, and keeps latitude, longitude, address and city in the
 * "locMsg" preferences, where the invite page and DeviceUtil.getCityName read them. Without
 * permission or position the values are 0 and "", or those of an earlier fix.
 */
public class AdManager {

    public static final String PREFS = "locMsg";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_CITY = "city";

    private final Context context;
    private double latitude;
    private double longitude;
    private volatile String address = "";

    public AdManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = prefs();
        latitude = Double.longBitsToDouble(prefs.getLong("latitude", Double.doubleToLongBits(0)));
        longitude = Double.longBitsToDouble(prefs.getLong("longitude", Double.doubleToLongBits(0)));
        address = prefs.getString(KEY_LOCATION, "");
        locate();
    }

    @SuppressLint("MissingPermission")
    private void locate() {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) {
            return;
        }
        latitude = best.getLatitude();
        longitude = best.getLongitude();
        final double lat = latitude;
        final double lng = longitude;
        // The geocoder may ask a server, so the address is looked up off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String place = "";
                String city = "";
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(lat, lng, 1);
                        if (found != null && !found.isEmpty()) {
                            Address first = found.get(0);
                            place = first.getAddressLine(0) == null ? "" : first.getAddressLine(0);
                            city = first.getLocality() == null ? "" : first.getLocality();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("geocoder: " + e);
                }
                if (StringUtils2.isBlank(place)) {
                    place = lat + "," + lng;
                }
                address = place;
                prefs().edit()
                        .putLong("latitude", Double.doubleToLongBits(lat))
                        .putLong("longitude", Double.doubleToLongBits(lng))
                        .putString(KEY_LOCATION, place)
                        .putString(KEY_CITY, city)
                        .apply();
            }
        }, "AdManager").start();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getLocation() {
        return address;
    }

    /** The city of the last position ("" before the first fix). */
    public String getCityName() {
        return prefs().getString(KEY_CITY, "");
    }
}
