/*
 * Turns accelerometer readings into an orientation code and reports only changes to the callback.
 * The code is 1 when x is in [-4.5, 4.5) and y ≥ 4.5, 0 when x ≥ 4.5, 8 when x ≤ -4.5 (both with y
 * in [-4.5, 4.5)), and 9 otherwise.
 */
package com.telvizo.founder.product.newsdetail.view2;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 监听手机屏幕屏幕方向改变
 */
public class OrientationListener implements SensorEventListener {

    private int lastOrientation = 1;
    private OrientationCallback callback;

    public OrientationListener(OrientationCallback imp) {
        callback = imp;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType()) {
            return;
        }

        float[] values = event.values;
        // 9 is the fallback: x=3, y=2 matches no branch.
        int orientation = 9;
        double x = values[0];
        double y = values[1];

        if (x < 4.5 && x >= -4.5 && y >= 4.5) {
            orientation = 1;
        } else if (x >= 4.5 && y < 4.5 && y >= -4.5) {
            orientation = 0;
        } else if (x <= -4.5 && y < 4.5 && y >= -4.5) {
            orientation = 8;
        }

        // lastOrientation starts at 1, so a first reading of 1 reports nothing.
        if (lastOrientation != orientation) {
            if (callback != null) {
                callback.onOrientationChanged(orientation);
            }
            lastOrientation = orientation;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface OrientationCallback {
        void onOrientationChanged(int orientation);
    }
}
