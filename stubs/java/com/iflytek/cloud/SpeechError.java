/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechError (iFlytek MSC is not served by any registry; cloud speech and a microphone cannot be had):
 * an error code with its description.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int mErrorCode;

    public SpeechError(int errorCode) {
        super("错误码：" + errorCode);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
