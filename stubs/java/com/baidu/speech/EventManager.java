/*
 * Stand-in for Baidu speech SDK's com.baidu.speech.EventManager (the SDK is not served by any
 * registry): takes commands ("asr.start", "asr.stop") and reports events to its listeners.
 */
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
