/*
 * Stand-in for Vitamio's io.vov.vitamio.utils.Log (Vitamio is not served by the registries the
 * project builds from): logs the message under the tag at error level.
 */
package io.vov.vitamio.utils;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
