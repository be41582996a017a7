/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.RecognizerResult (iFlytek MSC is not served by any registry; cloud speech and a microphone cannot be had):
 * one dictation result in iFlytek's JSON form.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mJson;

    public RecognizerResult(String json) {
        mJson = json;
    }

    public String getResultString() {
        return mJson;
    }
}
