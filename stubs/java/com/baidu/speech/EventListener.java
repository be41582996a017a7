/*
 * Stand-in for Baidu speech SDK's com.baidu.speech.EventListener (the SDK is not served by any
 * registry): events of a recognition session, delivered on the main thread.
 */
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
