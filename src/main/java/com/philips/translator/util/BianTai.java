/*
 * Two independent click throttles: each method returns true if it is called again within its
 * window (3000 ms or 2000 ms) after its last accepted call, and records the time only when it
 * returns false.
 */
package com.philips.translator.util;

public class BianTai {
    private static long lastClickTime1;
    private static long lastClickTime2;


    public static boolean isThreeClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime1;
        if (0 < timeD && timeD < 3000) {
            return true;
        }
        lastClickTime1 = time;
        return false;
    }

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime2;
        if (0 < timeD && timeD < 2000) {
            return true;
        }
        lastClickTime2 = time;
        return false;
    }

}
