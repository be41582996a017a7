/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechSynthesizer (iFlytek MSC is not served by any registry; cloud speech and a microphone cannot be had).
 * Nothing is sounded (that needs the device): a synthesis reports onSpeakBegin, onSpeakProgress and
 * onCompleted(null) over a time that grows with the text. Callbacks come on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class SpeechSynthesizer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Object mSession;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return synthesizer;
    }

    /** Voice, speed, pitch and the rest shape a sound that the stand-in does not make: accepted, nothing kept. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public synchronized int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        final Object session = new Object();
        mSession = session;
        final int length = text == null ? 0 : text.length();
        long duration = Math.min(5000, 200 + 60L * length);
        long now = SystemClock.uptimeMillis();
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
            }
        }, session, now);
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakProgress(50, 0, length / 2);
            }
        }, session, now + duration / 2);
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                synchronized (SpeechSynthesizer.this) {
                    if (mSession == session) {
                        mSession = null;
                    }
                }
                listener.onSpeakProgress(100, 0, length);
                listener.onCompleted(null);
            }
        }, session, now + duration);
        return ErrorCode.SUCCESS;
    }

    public synchronized boolean isSpeaking() {
        return mSession != null;
    }

    public synchronized void stopSpeaking() {
        if (mSession != null) {
            mHandler.removeCallbacksAndMessages(mSession);
            mSession = null;
        }
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
