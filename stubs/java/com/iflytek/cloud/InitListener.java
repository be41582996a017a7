/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.InitListener (iFlytek MSC is not served by any registry; cloud speech and a microphone cannot be had):
 * the outcome of creating a recognizer or synthesizer, ErrorCode.SUCCESS when ready.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
