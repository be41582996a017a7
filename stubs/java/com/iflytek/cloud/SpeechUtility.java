/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechUtility (iFlytek MSC is not served by any registry; cloud speech and a microphone cannot be had):
 * keeps the app's parameters ("appid=...").
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;
    private final String mParams;

    private SpeechUtility(String params) {
        mParams = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }
}
