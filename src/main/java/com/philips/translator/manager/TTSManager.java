/*
 * Lazily created singleton that routes text-to-speech between an Ifly engine and a Google engine.
 * init must run first so that both engines and the stored Context are set. The overload taking a
 * language string picks the engine: the Mandarin and Cantonese locales and US or UK English go to
 * IflyTTS with a fixed voice name, and every other locale goes to GoogleTTS. The index overload
 * maps a list position to a locale and records a statistics event. The list overload always plays
 * through GoogleTTS.
 */
package com.philips.translator.manager;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.philips.translator.MyApp;
import com.philips.translator.speech.GoogleTTS;
import com.philips.translator.speech.IflyTTS;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.util.SoundUtil;
import com.philips.translator.util.ToolUtils;

import java.util.ArrayList;

public class TTSManager {

    private static final String TAG = "TTSManager";
    private static TTSManager instance;

    private GoogleTTS mTTS;
    private IflyTTS mIflyTTS;
    private Context mContext;

    public static TTSManager getInstance() {

        if (instance == null) {
            instance = new TTSManager();
        }
        return instance;
    }

    private TTSCallBack mCallBack;

    private TTSManager() {
        mTTS = new GoogleTTS();
        mIflyTTS = new IflyTTS();
    }

    public void init(Context context) {
        mContext = context;
        mTTS.init(context);
        mIflyTTS.init(context);
    }

    public void speak(String text, int index, TTSCallBack callBack) {

        // When the stored voice setting is on, SoundUtil.loudlySound runs before speaking.
        if (SharedPerManager.getVoiceNum()) {
            SoundUtil.loudlySound(mContext);
        }

        // These stream volumes are read only to be logged.
        AudioManager mAudioManager = (AudioManager) MyApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
        int maxStreamVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int realStream = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Log.e(TAG, "当前音量:" + realStream + ";最大音量:" + maxStreamVolume);
        String lang = ToolUtils.getSpeechLaunValue(index);
        // GoogleTTS receives the index even when the chosen locale ends up on an Ifly voice.
        mTTS.setTTSPosition(index);
        speak(text, lang, callBack);

        // Statistics are sent after speech starts, with the index as the first count. Without
        // device info or a dimei, nothing is sent.
        if (DeviceManager.mdevice == null) {
            return;
        }
        if (!TextUtils.isEmpty(DeviceManager.mdevice.dimei)) {
            StatisticsManager.statisData(DeviceManager.mdevice.dimei, "setVoiceBrdts", index, 0);
        }
    }

    /**
     * Position 0 and cmn-Hans-CN always send this text to IflyTTS with the xiaoyan voice and no
     * callback.
     */
    public void speak(String text) {
        Log.e(TAG, "===spak3:");
        mTTS.setTTSPosition(0);
        speak(text, "cmn-Hans-CN", null);
    }

    public void speak(String text, String lang, TTSCallBack callBack) {
        Log.e(TAG, "开始合成语言 text:" + text + " text:" + lang);
        mCallBack = callBack;
        MyApp.getInstance().setcloseByBt();
        // lang must not be null, because equals is called on it. For example, "en-GB" selects the
        // catherine voice, while "fr-FR" falls through to GoogleTTS with that same lang.
        if (lang.equals("cmn-Hans-CN")) {
            mIflyTTS.speak(text, "xiaoyan", callBack);
        } else if (lang.equals("cmn-Hant-TW")) {
            mIflyTTS.speak(text, "xiaoyan", callBack);

        } else if (lang.equals("yue-Hant-HK")) {
            mIflyTTS.speak(text, "xiaomei", callBack);
        } else if (lang.equals("en-US") || lang.equals("en-GB")) {
            mIflyTTS.speak(text, "catherine", callBack);
        } else {
            mTTS.speak(text, lang, callBack);
        }


    }

    public void speak(ArrayList<String> list, int index, TTSCallBack callBack) {

        Log.e(TAG, "===spak Array " + (callBack == null));
        mCallBack = callBack;
        MyApp.getInstance().setcloseByBt();
        mTTS.setTTSPosition(index);
        mTTS.playTTS(list, callBack);
    }

    /**
     * Both engines are stopped, since either one may be speaking.
     */
    public void stopSpeak() {
        mTTS.stop();
        mIflyTTS.stopSpeak();
    }

    /**
     * Only the Ifly engine is released here.
     */
    public void releaseTTS(){
        if (mIflyTTS != null){
            mIflyTTS.destoryIflyTts();
        }
    }

    /**
     * Playback events are passed to the engines, and onStop receives a language string.
     */
    public interface TTSCallBack {

        void onStart();

        void onStop(String lang);

        void onPlaying();
    }

}
