/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechUtility (iFlytek MSC is not served by any registry; cloud speech and a microphone cannot be had):
 * makes the SDK's working folder msc/ on external storage, where
 * its audio files go (the app writes its own audio there too).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SpeechUtility {
    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        new File(Environment.getExternalStorageDirectory(), "msc").mkdirs();
        return new SpeechUtility();
    }
}
