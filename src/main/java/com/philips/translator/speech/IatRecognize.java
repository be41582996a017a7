/*
 * Drives one iFlytek cloud dictation session and reports results and errors to an IatCallBack.
 * init creates the SpeechRecognizer, and recognize applies the parameters in setParam, clears
 * earlier partial results and starts listening. Partial results are stored by their sn field and
 * joined in arrival order, and the joined text is delivered once the last result arrives.
 * Recognizer error codes are turned into localized messages passed to errorCode. cancel destroys
 * the recognizer, so the next recognize builds a new one.
 */
package com.philips.translator.speech;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.http.GoogleTrinityThread;
import com.philips.translator.impl.IatCallBack;
import com.philips.translator.service.TranslateService;
import com.philips.translator.util.JsonParser;
import com.philips.translator.util.Tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IatRecognize {
    private static final String TAG = IatRecognize.class.getSimpleName();
    private Map<String, String> resultMap;
    // 语音听写对象
    private SpeechRecognizer mIat;
    private Context mContext;
    /**
     * Accent passed to the recognizer; the value "en_us" instead switches the language to English.
     */
    private String mLau = "mandarin";
    private ArrayList<String> audioRequestPath;
    private ArrayList<String> audioPathArray;
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    private IatCallBack mIatCallBack;
    private GoogleTrinityThread mGoogleTrinityThread;
    private boolean isGoogleRe = false;

    /**
     * The outcome of creation is reported asynchronously to mInitListener.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
    }

    public void setLag(String lag) {
        mLau = lag;
    }

    public void setIatCallBack(IatCallBack callBack) {
        mIatCallBack = callBack;
    }

    /**
     * With no recognizer, the attempt is reported as failed and a new one is created, but
     * listening does not start; the caller must call recognize again.
     */
    public void recognize() {
        Log.e(TAG, "startRecognize: " + (mIat == null));
        if (mIat == null) {
            if (mIatCallBack != null) {
                mIatCallBack.errorCode("初始化失败，请重试");
            }
            if (mContext != null) {
                init(mContext);
            }
            return;
        }
        // Parameters are set on every start, so a language change through setLag applies to the
        // next session.
        setParam();
        // Clearing here keeps text of a previous session out of the new result.
        mIatResults.clear();
        mIat.startListening(mRecognizerListener);
        Log.e(TAG, "startListening" + Tool.logTime());
        Log.e("philipstranslator", "startListening");
    }

    /**
     * Ends listening if it is active, then blocks the calling thread for 500 ms before telling
     * MyApp; an interrupt only cuts the wait short.
     */
    public void stopRecording() {
        Log.e(TAG, "stopRecording");
        if (null != mIat && mIat.isListening()) {
            mIat.stopListening();
            Log.e("philipstranslator", "stopRecording");
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        MyApp.getInstance().setcloseByBt();
    }

    /**
     * 初始化监听。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // A non-zero code means the recognizer could not start: the service state is set to 3
            // and its translating flag is cleared.
            if (code != 0) {
                Log.d(TAG, "语音听写初始化失败，错误码：" + code);
                TranslateService.getInstance().sendState(3);
                TranslateService.mTranslating = false;
            }
        }
    };

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.e(TAG, "开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            Log.e(TAG, "录音失败:" + error.getErrorCode());
            onRecognizeError(error);
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log.e(TAG, "结束说话");

            Log.e("philipstranslator", "onEndOfSpeech");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.e(TAG, "isLast:" + isLast);
            String text = printResult(results);
            if (isLast && mIatCallBack != null) {
                mIatCallBack.onStateChange(1);
                mIatCallBack.recognizerSuccess(text);
                Log.e(TAG, "================识别返回结果=================" + text);
            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            //显示话筒状态
            if (mIatCallBack != null) {
                mIatCallBack.onVolumeChanged(volume);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Returns the text of all results received so far in this session. Example: sn "1" with "你好"
     * then sn "2" with "世界" yields "你好世界". A repeated sn replaces its earlier text at its original
     * place.
     */
    private String printResult(RecognizerResult results) {
        if (results == null) {
            return "";
        }
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        return resultBuffer.toString();
    }

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // 设置语言
        if (mLau.equals("en_us")) {
            // Only the exact value "en_us" selects English, with no accent.
            mIat.setParameter("language", "en_us");
            mIat.setParameter("accent", null);
        } else {
            // Any other value is sent as a Chinese accent; the default is "mandarin".
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", mLau);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "5000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "1");
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format", "wav");
        // Each session uses this same path for its recorded audio.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * Maps SDK error codes to string resources. Several codes share a message, and unknown codes
     * get the same text as 20006. mContext must have been set by init, or getResources throws
     * NullPointerException.
     */
    public void onRecognizeError(SpeechError error) {
        switch (error.getErrorCode()) {
            case 10101:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_1));
                break;
            case 10111:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_3));
                break;
            case 10112:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_4));
                break;
            case 10113:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_1));
                break;
            case 10114:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_2));
                break;
            case 10117:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_1));
                break;
            case 10118:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_5));
                break;
            case 10119:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_6));
                break;
            case 10200:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_7));
                break;
            case 10214:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_8));
                break;
            case 10407:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_9));
                break;
            case 10702:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_10));
                break;
            case 20001:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_12));
                break;
            case 20002:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_13));
                break;
            case 20006:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_11));
                break;
            case 21005:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_14));
                break;
            default:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_11));
                break;
        }
    }

    /**
     * Error text reaches the caller only through errorCode; without a callback it is dropped.
     */
    private void showTip(final String str) {
        if (mIatCallBack != null) {
            mIatCallBack.errorCode(str);
        }
    }

    /**
     * Releases the recognizer and drops its reference, so the next recognize call creates a new one.
     */
    public void cancel() {
        // Destroying the recognizer and clearing the field go together, so recognize detects the
        // missing recognizer and runs init again.
        if (mIat != null) {
            mIat.destroy();
            mIat = null;
        }
    }

}
