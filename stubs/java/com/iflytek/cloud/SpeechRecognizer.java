/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechRecognizer (iFlytek MSC is not served by any
 * registry; cloud speech and a microphone cannot be had). Its microphone is a text source: the
 * system property "translator.mic" names a file whose text is what is heard, read when listening
 * starts. A session reports onBeginOfSpeech and a few onVolumeChanged; on stopListening(), or after
 * the "vad_eos" parameter's milliseconds (default 5000), it reports onEndOfSpeech and one final
 * onResult in iFlytek's dictation JSON. With nothing heard it reports onError(10118) instead.
 * Callbacks come on the main thread.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechRecognizer {
    /** System property naming the file whose text the stand-in microphone hears. */
    private static final String MIC_PROPERTY = "translator.mic";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private Object mSession;
    private RecognizerListener mListener;
    private String mHeard;

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    public synchronized boolean setParameter(String key, String value) {
        if (value == null) {
            if (SpeechConstant.PARAMS.equals(key)) {
                mParams.clear();
            } else {
                mParams.remove(key);
            }
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public synchronized int startListening(final RecognizerListener listener) {
        cancelSession();
        final Object session = new Object();
        mSession = session;
        mListener = listener;
        mHeard = readMic();
        long now = SystemClock.uptimeMillis();
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        }, session, now);
        if (!mHeard.isEmpty()) {
            int[] volumes = {8, 20, 12};
            for (int i = 0; i < volumes.length; i++) {
                final int volume = volumes[i];
                mHandler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVolumeChanged(volume, new byte[0]);
                    }
                }, session, now + 100 * (i + 1));
            }
        }
        long eos = 5000;
        try {
            eos = Long.parseLong(mParams.get("vad_eos"));
        } catch (NumberFormatException e) {
            // not set or not a number: the default
        }
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                finish(session);
            }
        }, session, now + eos);
        return ErrorCode.SUCCESS;
    }

    /** Ends the session; its result follows on the main thread. */
    public synchronized void stopListening() {
        if (mSession == null) {
            return;
        }
        final Object session = mSession;
        mHandler.removeCallbacksAndMessages(session);
        mHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                finish(session);
            }
        }, session, SystemClock.uptimeMillis());
    }

    public synchronized boolean isListening() {
        return mSession != null;
    }

    public boolean destroy() {
        synchronized (this) {
            cancelSession();
        }
        return true;
    }

    private void cancelSession() {
        if (mSession != null) {
            mHandler.removeCallbacksAndMessages(mSession);
            mSession = null;
            mListener = null;
        }
    }

    private void finish(Object session) {
        RecognizerListener listener;
        String heard;
        synchronized (this) {
            if (mSession != session) {
                return;
            }
            listener = mListener;
            heard = mHeard;
            mSession = null;
            mListener = null;
            mHandler.removeCallbacksAndMessages(session);
        }
        if (heard.isEmpty()) {
            listener.onError(new SpeechError(10118));
            return;
        }
        listener.onEndOfSpeech();
        listener.onResult(new RecognizerResult(dictationJson(heard)), true);
    }

    /** {"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":"word"}]},...]}; the words join back to the text. */
    private static String dictationJson(String text) {
        try {
            JSONArray ws = new JSONArray();
            Matcher m = Pattern.compile("\\s*\\S+").matcher(text);
            while (m.find()) {
                JSONObject cw = new JSONObject().put("sc", 0).put("w", m.group());
                ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(cw)));
            }
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
                    .put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in microphone, shared with the Baidu speech stand-in: the text of the file named by translator.mic. */
    public static String readMic() {
        String path = System.getProperty(MIC_PROPERTY);
        if (path == null || path.isEmpty()) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8").trim();
        } catch (IOException e) {
            return "";
        }
    }
}
