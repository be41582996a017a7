/*
 * Drives a Baidu speech recognition session through one EventManager and turns its events into
 * IatCallBack calls. init or startAsr creates the manager and registers this object as its
 * listener. startAsr sends an asr.start request built from the chosen pid, and stopAsr sends
 * asr.stop and drops the manager, so the next startAsr builds a fresh one. onEvent forwards speech
 * start, partial and final text, scaled volume, finish errors and the exit signal to the callback.
 * Most branches call the callback without a null check, so it must be set before startAsr.
 */
package com.philips.translator.speech;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.philips.translator.R;
import com.philips.translator.domain.RecogResult;
import com.philips.translator.impl.IatCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 百度语音识别
 */

public class BaiduAsr implements EventListener {
    private String TAG = "BaiduAsr";
    private Context mContext;
    /**
     * These two fields hold the event name and JSON body of the last start request sent by
     * startAsr.
     */
    String json = null;
    String event = null;
    private IatCallBack mIatCallBack;
    private EventManager asr;
    /**
     * Sent as the pid parameter of each start request, so setLag must run before startAsr.
     */
    String lang;
    long lasttime;
    boolean hasError = false;

    /**
     * 初始化语音识别
     *
     * @param context
     */
    public void init(Context context) {
        mContext = context;
        // The null check keeps a second init from creating and registering another manager.
        if (asr == null) {
            asr = EventManagerFactory.create(mContext, "asr");
            asr.registerListener(this); //  EventListener 中 onEvent方法
        }
    }

    public void setLag(String lag) {
        lang = lag;
    }

    public void setIatCallBack(IatCallBack iatCallBack) {
        this.mIatCallBack = iatCallBack;
    }

    /**
     * 开始识别
     */
    public void startAsr() {
        // stopAsr clears asr, so this rebuilds it with the context saved by init; calling startAsr
        // before any init leaves no context to build with.
        if (asr == null) {
            asr = EventManagerFactory.create(mContext, "asr");
            asr.registerListener(this); //  EventListener 中 onEvent方法
        }

        Map<String, Object> params = new LinkedHashMap<String, Object>();

        event = "asr.start";
        params.put("accept-audio-volume", true);     //监听音频音量
        params.put("vad", "dnn");
        params.put("decoder", 0);
        params.put("pid", lang);
        params.put("vad.endpoint-timeout", 0);//长语音
        params.put("disable-punctuation", false);
        params.put("accept-audio-data", true);

        json = new JSONObject(params).toString();

        // The request body is the params map as one JSON object, with keys in insertion order
        // because the map is a LinkedHashMap.
        asr.send(event, json, null, 0, 0);

    }

    /**
     * 发送stop
     */
    public void stopAsr() {
        Log.e(TAG, "停止百度");
        if (asr != null) {
            asr.send("asr.stop", null, null, 0, 0);
            // Dropping the reference makes the next startAsr create and register a new manager.
            asr = null;
        }

    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {

        String logTxt = "";
        String desc = "";
        // Stays -1 when the event carries no params, so the asr.finish checks below then match
        // none of 1, 2 or 3.
        int errorcode = -1;
        if (!TextUtils.isEmpty(params)) {
            RecogResult result = RecogResult.parseJson(params);
            errorcode = result.getError();
            int subError = result.getSubError();
            desc = result.getDesc();
            logTxt = "name:" + name + ";errorcode:" + errorcode + ";subError:" + subError + ";desc:" + desc;
            Log.e("onEvent", logTxt);
        }
        if (name.equals("asr.ready")) {
            // 引擎准备就绪，可以开始说话
            Log.e(TAG, "引擎准备就绪，可以开始说话");

        } else if (name.equals("asr.begin")) {
            // 检测到用户开始说话
            Log.e(TAG, "检测到用户的已经开始说话");
            mIatCallBack.onStateChange(1);

        } else if (name.equals("asr.end")) {
            // 检测到用户停止说话
            Log.e(TAG, "检测到用户的已经停止说话");

        } else if (name.equals("asr.partial")) {
            // 识别相关的结果都在这里
            Log.e(TAG, "CALLBACK_EVENT_ASR_PARTIAL");
            RecogResult result = RecogResult.parseJson(params);
            // 一句话的识别结果
            if (result.isFinalResult()) {
                String answer = result.getBestResult();
                Log.e(TAG, "一段识别结果：" + answer);
                // A final result with empty text is not forwarded, while the partial results below
                // are passed on even when empty.
                if (!TextUtils.isEmpty(answer)) {
                    // The flags mark this text as final and the session as still running; the exit
                    // branch sends empty text with the end flag set instead.
                    mIatCallBack.recognizerSuccessBaidu(result.getBestResult(), true, false);
                }
            } else if (result.isPartialResult()) {
                //一段话的临时识别结果
                Log.e(TAG, "识别中：" + result.getBestResult());
                mIatCallBack.recognizerSuccessBaidu(result.getBestResult(), false, false);
            }
        } else if (name.equals("asr.volume")) {
            //收到识别音量变化监听通知
            int volume = parseVolumeJson(params);
            //按区间放大音量，最大为60
            if (volume >= 0 && volume < 5) {
                // Worked numbers: 3 becomes 8, 20 becomes 30 and 25 becomes 45. The value 5 and
                // anything from 34 up pass through unchanged, and the cap below then turns 70 into 60.
                volume += 5;
            } else if (volume <= 20 && volume > 5) {
                volume += 10;
            } else if (volume < 34 && volume > 20) {
                volume += 20;
            }
            if (volume >= 60) {
                volume = 60;
            }
            if (mIatCallBack != null) {
                mIatCallBack.onVolumeChanged(volume);
            }
        } else if (name.equals("asr.finish")) {
            // 识别结束， 最终识别结果或可能的错误
            Log.e(TAG, "============CALLBACK_EVENT_ASR_FINISH==============" + params);
            // Codes 1 and 2 share one message and code 3 has another, and each of them sets
            // hasError; any other code, including -1, is only logged.
            if (errorcode == 2) {
                mIatCallBack.errorCode(mContext.getResources().getString(R.string.talk_voice_recognizeError_13));
                hasError = true;
            } else if (errorcode == 3) {
                mIatCallBack.errorCode(mContext.getResources().getString(R.string.talk_voice_recognizeError_11));
                hasError = true;
            } else if (errorcode == 1) {
                mIatCallBack.errorCode(mContext.getResources().getString(R.string.talk_voice_recognizeError_13));
                hasError = true;
            }
            Log.e(TAG, "============error==============errorcode:" + errorcode + ";desc:" + desc);
        } else if (name.equals("asr.exit")) {
            //  识别结束， 结束录音
            Log.e(TAG, "============CALLBACK_EVENT_ASR_EXIT==============");
            // Empty text with the last flag true tells the callback that recording has ended.
            mIatCallBack.recognizerSuccessBaidu("", false, true);
        } else if (name.equals("asr.error")) {
            // 识别错误
            Log.e(TAG, "============CALLBACK_EVENT_ASR_ERROR==============");

        } else if (name.equals("asr.begin")) {
            Log.e(TAG, "============CALLBACK_EVENT_ASR_BEGIN==============");
        }
    }

    public int parseVolumeJson(String jsonStr) {
        int vol = 0;
        try {
            JSONObject json = new JSONObject(jsonStr);
            // optInt returns 0 when the key is absent or its value is not numeric, and a parse
            // failure also leaves vol at 0.
            vol = json.optInt("volume-percent");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return vol;
    }
}
