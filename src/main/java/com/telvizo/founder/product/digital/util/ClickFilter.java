/*
 * Static debounce checks for taps that share one timestamp per check across the whole app.
 * isDoubleClick returns true within 1000 ms of the last accepted call, and isRepeatedClick within
 * 3000 ms.
 */
package com.telvizo.founder.product.digital.util;

public class ClickFilter {


    private static long lastClickTime;

    private static long lastLongClickTime;


    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();

        long timeD = time - lastClickTime;

        // Rejected calls do not update the timestamp, so taps at 0, 600 and 1200 ms return false,
        // true and false. A zero or negative gap counts as a new tap.
        if (0 < timeD && timeD < 1000) {
            return true;

        }
        lastClickTime = time;
        return false;

    }

    /** The name most screens call isDoubleClick by. */
    public static boolean isFastClick() {
        return isDoubleClick();
    }

    /** The collect buttons' name for isRepeatedClick. */
    public static boolean isFastCollectClick() {
        return isRepeatedClick();
    }

    public static boolean isRepeatedClick() {
        long time = System.currentTimeMillis();

        long timeD = time - lastLongClickTime;

        // Same pattern as isDoubleClick, with its own timestamp and a 3000 ms window.
        if (0 < timeD && timeD < 3000) {
            return true;

        }
        lastLongClickTime = time;
        return false;

    }
}
