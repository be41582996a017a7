/*
 * Stand-in for Vitamio's io.vov.vitamio.utils.Log (Vitamio is not served by the registries the
 * project builds from): logs the text formatted from fmt and args at error level.
 */
package io.vov.vitamio.utils;

public class Log {
    private static final String TAG = "Vitamio";

    public static void e(String fmt, Object... args) {
        android.util.Log.e(TAG, args.length > 0 ? String.format(fmt, args) : fmt);
    }
}
