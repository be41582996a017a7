/*
 * Stand-in for Vitamio (io.vov.vitamio.Vitamio), a media player library not served by the
 * registries the project builds from. Its player hands on to android.media.MediaPlayer, which
 * needs no native libraries to be unpacked, so it is always initialized.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
