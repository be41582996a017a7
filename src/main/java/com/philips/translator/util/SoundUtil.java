/*
 * Sets or reads the music-stream volume through AudioManager: the maximum, the lowest non-zero
 * step, or the current index.
 */
package com.philips.translator.util;

import android.content.Context;
import android.media.AudioManager;

public class SoundUtil {
    public static void loudlySound(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 changes the volume without showing the system volume panel.
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }
    public static void loudlyMini(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        manager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
    }
    /**
     * Returns a step index from 0 to the stream's maximum, not a fraction.
     */
    public static int getCurrentVolume(Context context){
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
