/*
 * Stand-in for Baidu speech SDK's com.baidu.speech.EventManagerFactory (the SDK is not served by
 * any registry; cloud speech and a microphone cannot be had). Its "asr" manager hears the text of
 * the file named by the system property "translator.mic" (read at "asr.start"): it reports
 * asr.ready, asr.begin and a partial result, and at "asr.stop" the final result, asr.end,
 * asr.finish and asr.exit. With nothing heard asr.finish carries error 7 (no match).
 * Events come on the main thread.
 */
package com.baidu.speech;

import com.iflytek.cloud.SpeechRecognizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new Asr();
    }

    private static class Asr implements EventManager {
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final List<EventListener> mListeners = new ArrayList<>();
        private String mHeard;

        @Override
        public void registerListener(EventListener listener) {
            mListeners.add(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.start".equals(name)) {
                mHeard = SpeechRecognizer.readMic();
                post("asr.ready", null);
                post("asr.begin", null);
                if (!mHeard.isEmpty()) {
                    post("asr.partial", result("partial_result"));
                }
            } else if ("asr.stop".equals(name) && mHeard != null) {
                if (!mHeard.isEmpty()) {
                    post("asr.partial", result("final_result"));
                }
                post("asr.end", null);
                post("asr.finish", mHeard.isEmpty()
                        ? "{\"error\":7,\"sub_error\":7001,\"desc\":\"No recognition result match\"}"
                        : "{\"error\":0,\"sub_error\":0,\"desc\":\"Speech Recognize success.\"}");
                post("asr.exit", null);
                mHeard = null;
            }
        }

        private String result(String type) {
            try {
                return new JSONObject().put("result_type", type).put("best_result", mHeard).put("error", 0).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private void post(final String name, final String params) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener l : new ArrayList<>(mListeners)) {
                        l.onEvent(name, params, null, 0, 0);
                    }
                }
            });
        }
    }
}
