/*
 * Wraps a cloud speech synthesizer for text playback and relays its lifecycle to one
 * TTSManager.TTSCallBack at a time. init must run first, and its InitListener only reports
 * failures, so speak guards against a missing synthesizer itself. Each speak call resets the
 * synthesis parameters, stops any current playback, sets the voice and starts synthesis. The
 * SynthesizerListener then maps begin, resume, progress and completion events onto onPlaying,
 * onStart and onStop of whichever callback mCallBack holds, and destoryIflyTts stops and releases
 * the synthesizer.
 */
package com.philips.translator.speech;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.philips.translator.manager.TTSManager;

public class IflyTTS {
    private static final String TAG = "TTSManager";
    /**
     * Callback of the latest successful speak call; listener events and stopSpeak report to it,
     * and it stays set after playback ends until another successful start replaces it.
     */
    private TTSManager.TTSCallBack mCallBack;
    private SpeechSynthesizer mTts;/**合成对象.*/
    private String voicer = "xiaoyan";/**默认发音人.*/
    private Context mContext;
    /**
     * Latest buffering percentage reported by the synthesizer, compared against playback progress
     * to decide when onStart fires.
     */
    private int mPercentForBuffering;

    public void init(Context context) {
        mContext = context;
        // Returns at once; the init result arrives later in mTtsInitListener, and speak treats a
        // null mTts as not initialised.
        mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);//初始化合成对象
    }

    //语音模式播放
    public void speak(String content, String name, TTSManager.TTSCallBack callBack) {
        Log.e(TAG, "========进入科大合成========="+name);
        // Empty or null text is dropped without invoking any callback.
        if (TextUtils.isEmpty(content))
            return;

        // Without a synthesizer, the previous callback is told of the failure and init is retried
        // when a context is known. This request is dropped, so the caller must call speak again
        // once onInit succeeds.
        if (null == mTts) {
            Log.e(TAG, "初始化未成功");
            if (null != mCallBack) {
                mCallBack.onStop("语音合成初始化失败,请重试");
            }
            if (mContext != null) {
                init(mContext);
            }
            return;
        }
        // Order matters: setParam clears every parameter and sets the default voice, so the
        // caller's voice is set after it to override that default.
        setParam();
        // Stopping here sends onStop to the previous callback before mCallBack is replaced below,
        // so an interrupted caller still learns its playback ended.
        stopSpeak();
        mTts.setParameter(SpeechConstant.VOICE_NAME, TextUtils.isEmpty(name) ? voicer : name);
        Log.e(TAG, "========开始合成=========");
        // The returned code covers only the start request; playback events arrive later through
        // mTtsListener.
        int code = mTts.startSpeaking(" ,? ! =" + content, mTtsListener);
        // A failed start is reported to this caller alone, which then gets no onStart.
        if (code != ErrorCode.SUCCESS) {
            Log.e(TAG, "语音合成失败 code = " + code );
            if (null != callBack) {
                callBack.onStop("语音合成失败,请重试");
            }
            return;
        }
        // The callback is stored only after a successful start, so a failed request leaves the
        // earlier callback in place.
        mCallBack = callBack;
        if (null != mCallBack) {
            mCallBack.onStart();
        }
        Log.e(TAG, "========播放静音=========");
    }

    public void stopSpeak() {
        Log.e(TAG, "stopSpeak:" + mTts.isSpeaking());
        // Only active playback is stopped and reported; when nothing is speaking, no onStop is
        // sent.
        if (mTts.isSpeaking()) {
            mTts.stopSpeaking();
            if (null != mCallBack) {
                mCallBack.onStop("");
            }
        }
    }

    /** 讯飞插件播放监听*/
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            if (null != mCallBack) {
                mCallBack.onPlaying();
            }
            Log.e(TAG, "开始播放");
        }

        @Override
        public void onSpeakPaused() {
            Log.e(TAG, "暂停播放");
        }

        @Override
        public void onSpeakResumed() {
            Log.e(TAG, "继续播放");
            if (null != mCallBack) {
                mCallBack.onPlaying();
            }
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            mPercentForBuffering = percent;
        }

        // Fires onStart on every progress event once playback reaches the last buffering
        // percentage, e.g. with 60 buffered, progress of 60 and then 70 both trigger it, so a
        // callback can see onStart several times for one utterance besides the one speak sends.
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度追上缓冲进度时通知开始
            if (percent >= mPercentForBuffering) {
                if (null != mCallBack) {
                    mCallBack.onStart();
                }
            }
        }

        @Override
        public void onCompleted(SpeechError speechError) {
            Log.e(TAG, "播放完成");
            // A non-null error means playback failed and its code and message go to onStop; normal
            // completion sends the same empty message stopSpeak sends, so an empty string does not
            // tell completion from interruption.
            if (speechError != null) {
                Log.e(TAG, "语音播放失败:" + speechError.getErrorCode() + " / " + speechError.getMessage());
                if (null != mCallBack) {
                    mCallBack.onStop("语音播放失败:" + speechError.getErrorCode() + " / " + speechError.getMessage());
                }
            } else {
                if (null != mCallBack) {
                    mCallBack.onStop("");
                }
            }
        }


        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 初始化监听。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                Log.e(TAG, "语音合成初始化失败 code = " + code);
                // mCallBack is null until a speak call succeeds, so a failure during the first
                // init is only logged.
                if (null != mCallBack) {
                    mCallBack.onStop("语音合成初始化失败:" + code);
                }
            } else {
                // 初始化成功，之后可以调用startSpeaking方法
                Log.e(TAG, "语音合成初始化成功" + code);
            }
        }
    };

    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mTts.setParameter(SpeechConstant.PARAMS, null);
        // Because PARAMS was just cleared, the cloud engine and the fixed speed, pitch, volume,
        // stream and output settings below are reapplied on every speak.
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置在线合成发音人
        mTts.setParameter(SpeechConstant.VOICE_NAME, TextUtils.isEmpty(voicer) ? "vimary" : voicer);
        //设置合成语速
        mTts.setParameter(SpeechConstant.SPEED, "50");
        //设置合成音调
        mTts.setParameter(SpeechConstant.PITCH, "50");
        //设置合成音量
        mTts.setParameter(SpeechConstant.VOLUME, "80");
        //设置播放器音频流类型
        mTts.setParameter(SpeechConstant.STREAM_TYPE, "3");
        //设置播放合成音频打断音乐播放，默认为true
        mTts.setParameter("request_audio_focus", "true");
        //设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mTts.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // 设置合成音频保存路径，默认保存在/sdcard/msc/tts.wav路径下
        mTts.setParameter(SpeechConstant.TTS_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

    public void destoryIflyTts() {
        // Skips when no synthesizer exists; unlike stopSpeak, this stop does not notify mCallBack.
        if (mTts != null) {
            mTts.stopSpeaking();
            mTts.destroy();
        }
    }


}
