/*
 * Turns one spoken turn into a translated, spoken result. startRecognize checks whether a turn is
 * already running and whether the microphone may be used. initParm then picks a recognition mode
 * from the side's language, sets up ASRManager and creates the TranslateItem for the turn. The
 * IatCallBack methods take over from there: onStateChange(1) resets the text buffers, the
 * three-argument recognizerSuccess finishes the item directly, and the other two success paths
 * send the text through startTranslate, whose result goes to subscribers and to TTS. Progress goes
 * out through the static currentState and a single reused TalkStateEvent on EventBus. The static
 * mTranslating flag is cleared on every path that ends a turn.
 */
package com.philips.translator.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.domain.MyEvents;
import com.philips.translator.domain.TranslateItem;
import com.philips.translator.http.GoogleVoiceControl;
import com.philips.translator.impl.IatCallBack;
import com.philips.translator.manager.ASRManager;
import com.philips.translator.manager.DeviceManager;
import com.philips.translator.manager.OkHttpManager;
import com.philips.translator.manager.StatisticsManager;
import com.philips.translator.manager.TTSManager;
import com.philips.translator.ui.CustomToast;
import com.philips.translator.util.JsonParser;
import com.philips.translator.util.MyLog;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.util.ToolUtils;
import com.philips.translator.view.MyToastView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 说话捕获翻译
 */
public class TranslateService extends Service implements IatCallBack {

    /**
     * These values go out as TalkStateEvent.state and are stored in currentState.
     * STATE_UPDATE_TEXT only carries partial recognition text and does not change currentState.
     */
    public static final int STATE_START = 0;//开始录音
    public static final int STATE_END = 3;//录音结束
    public static final int STATE_IAT = 1; //录音识别中
    public static final int STATE_TRANSLATING = 2; //录音识别结束，正在翻译中
    public static final int STATE_IDLE = -1; //初始状态 与1区别开来

    public static final int STATE_UPDATE_TEXT = 4; //更新识别文本

    private static final String TAG = "TranslateService";
    private Handler mHandler;
    private int mTalkfromLang, mTalktoLang;
    /**
     * Recognition mode for the current turn. initParm resets it to mNotKit_no, and only the
     * Chinese and English modes start recognition.
     */
    public String mNotKit = "ASR_CHINESE";
    public String mNotKit_no = "ASR_NO";
    public String mNotKit_chinese = "ASR_CHINESE";
    public String mNotKit_english = "ASR_ENGLISH";
    /**
     * Language index used by the three-argument recognizerSuccess to speak. It is assigned only in
     * the branch for neither mode, so otherwise it keeps the value from an earlier turn.
     */
    private int ttsLang;

    public static boolean mTranslating = false;//是否正在翻译中

    //当前录音状态
    public static int currentState = STATE_IDLE;

    public boolean mIsRight = false;
    private TranslateItem mTranslateItem;

    /**
     * Created fresh in onStateChange(1). originalStr gathers committed recognition text, and
     * translateStr gathers translations across startTranslate calls.
     */
    private StringBuilder translateStr, originalStr;
    public static TranslateService instance;
    /**
     * True when the side's speech code is "cmn-Hant-TW", whatever its index.
     */
    public boolean isZWFT = false;

    public static TranslateService getInstance() {
        if (instance == null) {
            instance = new TranslateService();
        }
        return instance;
    }

    AudioManager mAudioManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The no-argument Handler binds to the thread running onCreate, so showToast can post UI
        // work from callback threads.
        mHandler = new Handler();
        // Recognition must be set up and this service registered as its callback before any
        // startRecognize, since every result comes back through IatCallBack.
        ASRManager.getInstance().init(this); //语音识别初始化
        ASRManager.getInstance().setIatCallBack(this);
        mTalkfromLang = SharedPerManager.getTalkLeft();
        mTalktoLang = SharedPerManager.getTalkRight();
        mAudioManager = (AudioManager) instance.getSystemService(Context.AUDIO_SERVICE);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * isRight means the right-hand speaker talks, so mTalktoLang is the source and mTalkfromLang
     * the target. Example: isRight false and mTalkfromLang 1 gives English mode, recognition in
     * "en_us", the voice set to the right language's code, and recognizeIat starts.
     */
    public void initParm(boolean isRight) {//每次开始识别的时候
        mNotKit = mNotKit_no;
        isZWFT = false;
        //初始化识别判断使用的引擎语言
        if (isRight) {//右边开始用于识别的是toLanguage
            if (mTalktoLang == 0 || ToolUtils.getSpeechLaunValue(mTalktoLang).equals("cmn-Hant-TW")) {//中文或繁体中文
                mNotKit = mNotKit_chinese;
            } else if (mTalktoLang == 1) {//英语
                mNotKit = mNotKit_english;
            }
        } else {
            if (mTalkfromLang == 0 || ToolUtils.getSpeechLaunValue(mTalkfromLang).equals("cmn-Hant-TW")) {//中文或繁体中文
                mNotKit = mNotKit_chinese;
            } else if (mTalkfromLang == 1) {//英语
                mNotKit = mNotKit_english;
            }
        }

        //判断识别是繁体中文
        if (isRight && ToolUtils.getSpeechLaunValue(mTalktoLang).equals("cmn-Hant-TW")
                || !isRight && ToolUtils.getSpeechLaunValue(mTalkfromLang).equals("cmn-Hant-TW")) {
            isZWFT = true;
        }

        sendState(STATE_START);

        mTranslateItem = new TranslateItem();
        // After the branch below, to holds the side's own spoken language, and that is the value
        // sent to statistics.
        int to = mTalktoLang;
        if (isRight) {
            mTranslateItem.setFrom(mTalktoLang);
            mTranslateItem.setTo(mTalkfromLang);
            mTranslateItem.setRight(true);
            mTranslateItem.setCountry(mTalktoLang);

            if (mNotKit.equals(mNotKit_chinese)) {
                setIatLag(mNotKit, "mandarin");
            } else if (mNotKit.equals(mNotKit_english)) {
                setIatLag(mNotKit, "en_us");
            } else {
                setIatLag(mNotKit, ToolUtils.getSpeechLaunValue(mTalktoLang));

                // Only the mode for neither language sets a translation language and ttsLang. The
                // check after this branch then ends that turn with a toast instead of recognizing.
                setTransLag(mNotKit, ToolUtils.getSpeechLaunValue(mTalkfromLang));
                ttsLang = mTalkfromLang;
            }
            mTranslateItem.setVoice(ToolUtils.getSpeechLaunValue(mTalkfromLang));
            to = mTalktoLang;

        } else {
            mTranslateItem.setFrom(mTalkfromLang);
            mTranslateItem.setTo(mTalktoLang);
            mTranslateItem.setRight(false);
            mTranslateItem.setCountry(mTalkfromLang);

            if (mNotKit.equals(mNotKit_chinese)) {
                setIatLag(mNotKit, "mandarin");
            } else if (mNotKit.equals(mNotKit_english)) {
                setIatLag(mNotKit, "en_us");
            } else {
                setIatLag(mNotKit, ToolUtils.getSpeechLaunValue(mTalkfromLang));
                setTransLag(mNotKit, ToolUtils.getSpeechLaunValue(mTalktoLang));
                ttsLang = mTalktoLang;
            }
            mTranslateItem.setVoice(ToolUtils.getSpeechLaunValue(mTalktoLang));
            to = mTalkfromLang;
        }

        // Any language other than Chinese or English is rejected here. The state goes to STATE_END
        // at once, so the UI does not wait for a result.
        if (!mNotKit.equals(mNotKit_chinese) && !mNotKit.equals(mNotKit_english)) {
            MyLog.e(TAG, "====google监听====:");
            sendState(STATE_END);
            showToast(getResources().getString(R.string.onlysupportspeech));
        } else {
            MyLog.e(TAG, "====科大语音监听====:");
            ASRManager.getInstance().recognizeIat();
        }

        // Statistics are recorded only when a device with a non-empty dimei is known.
        if (DeviceManager.mdevice != null && !TextUtils.isEmpty(DeviceManager.mdevice.dimei)) {
            StatisticsManager.statisData(DeviceManager.mdevice.dimei, "setVoiceRecogs", to, 0);
        }
    }

    /**
     * Set by startTranslate and read later by mTTSHandler, so the speech uses the target of the
     * latest request.
     */
    int finalTo;

    /**
     * mTranslateItem and translateStr must already exist, created by initParm and
     * onStateChange(1). The item's side decides the direction: for a right-side item the right
     * language is translated into the left one.
     */
    public void startTranslate(String msg) {
        int from = mTalkfromLang;
        int to = mTalktoLang;
        if (mTranslateItem.isRight()) {
            from = mTalktoLang;
            to = mTalkfromLang;
        }

        final String fromLan = ToolUtils.getSpeechLaunValue(from);
        final String toLan = ToolUtils.getSpeechLaunValue(to);
        finalTo = to;
        Log.e(TAG, "开始翻译-->fromLan：" + fromLan + ";toLan:" + toLan);
        GoogleVoiceControl.googleTranslateControl(fromLan, toLan, msg, new OkHttpManager.HttpCallBack() {
            @Override
            public void onSuccess(Response response) {
                try {
                    String json = response.body().string();// output json string
                    Log.e(TAG, "翻译结果:" + json);
                    final String translateRes = JsonParser.getGoogleMsg(json);
                    if (!TextUtils.isEmpty(translateRes)) {
                        // The result is appended, not replaced, so the item shows all translations
                        // gathered since the last onStateChange(1).
                        translateStr.append(translateRes);
                        mTranslateItem.setTranslatedText(translateStr.toString());
                        EventBus.getDefault().post(new MyEvents.TranslatorEvent(mTranslateItem));
                        sendState(STATE_END);
                        mTranslating = false;

                        // Speech is handed to mTTSHandler with this call's result in obj, so it
                        // runs on the handler's looper rather than on the callback thread.
                        Message ttsMsg = mTTSHandler.obtainMessage();
                        ttsMsg.what = 1;
                        ttsMsg.obj = translateRes;
                        ttsMsg.sendToTarget();

                    } else {
                        // An empty translation gets the same ending as a network or read failure:
                        // STATE_END, a failure toast and the flag cleared.
                        Log.e(TAG, "翻译失败");
                        sendState(STATE_END);
                        showToast(getResources().getString(R.string.liter_translateing_fail));
                        mTranslating = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();

                    Log.e(TAG, "翻译失败");
                    sendState(STATE_END);
                    showToast(getResources().getString(R.string.liter_translateing_fail));
                    mTranslating = false;
                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "翻译失败");
                sendState(STATE_END);
                showToast(getResources().getString(R.string.liter_translateing_fail));
                mTranslating = false;
            }
        });

    }

    /**
     * Made during construction with no Looper argument, so it handles messages on the looper of
     * the thread that built the service. Only what 1 is acted on.
     */
    private Handler mTTSHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {//中文引擎时播放累计的翻译文本，否则播放本次翻译结果
                if (mNotKit.equals(TranslateService.getInstance().mNotKit_chinese)) {
                    TTSManager.getInstance().speak(translateStr.toString(), finalTo, null);
                } else {
                    TTSManager.getInstance().speak(msg.obj.toString(), finalTo, null);
                }
            }
        }
    };

    //设置SDK用于语音识别的语言
    public void setIatLag(String notKit, String lag) {
        MyLog.e(TAG, "设置语音识别语言:" + lag);
        if (notKit.equals(mNotKit_chinese) || notKit.equals(mNotKit_english)) {
            ASRManager.getInstance().setIatLag(lag);
        } else {
            ASRManager.getInstance().setLag(lag);
        }
    }

    //设置SDK用于翻译的语言
    public void setTransLag(String notKit, String lag) {
        MyLog.e(TAG, "设置翻译语言:" + lag);
        // The translation language is passed on only in the mode for neither language. In the
        // other two modes this call does nothing.
        if (notKit.equals(mNotKit_no)) {
            ASRManager.getInstance().setTransLag(lag);
        }
    }


    //isRight用于判断气泡布局左右排列
    public void startRecognize(boolean isRight, boolean isAuto) {
        // Any ongoing speech is stopped first, even if the request is then turned down.
        TTSManager.getInstance().stopSpeak();//点击语音识别时，如果读着翻译的文字，就停止播放
        if (!isAuto) {
            MyApp.getInstance().setcloseByBt();
        }

        // A manual press is turned down while mTranslating is set, unless the state is still
        // STATE_START. Automatic starts skip this guard.
        if (mTranslating && !isAuto && currentState != STATE_START) {
            showToast(getResources().getString(R.string.photo_translateing));
            return;
        }
        //判断是否拥有录音的权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            showToast("录音权限未打开!");
            return;
        }
        mIsRight = isRight;
        // Languages are read again on each start, so changes to the saved left and right choices
        // since onCreate apply to this turn.
        mTalkfromLang = SharedPerManager.getTalkLeft();
        mTalktoLang = SharedPerManager.getTalkRight();
        initParm(isRight);
    }

    //科大
    @Override
    public void recognizerSuccess(String msg, String tmp, ArrayList<String> sentenceList) {
        // This path already has the translated text in tmp, so no network call is made. The item
        // is posted, the turn ends and sentenceList is spoken in ttsLang.
        Log.e(TAG, "==========三合一recognizerSuccess==============");
        if (TextUtils.isEmpty(msg)) {
            showToast(getResources().getString(R.string.no_recognition_text));
            sendState(STATE_END);
            mTranslating = false;
            return;
        }
        sendState(STATE_TRANSLATING, msg);
        mTranslateItem.setOrigionText(msg);
        mTranslateItem.setTranslatedText(tmp);
        EventBus.getDefault().post(new MyEvents.TranslatorEvent(mTranslateItem));

        sendState(STATE_END);
        mTranslating = false;

        TTSManager.getInstance().speak(sentenceList, ttsLang, null);
    }

    @Override
    public void recognizerSuccess(String msg) {
        // STATE_TRANSLATING is sent before the empty check, so empty text gives subscribers
        // TRANSLATING followed by END.
        sendState(STATE_TRANSLATING, msg);
        if (TextUtils.isEmpty(msg)) {
            showToast(getResources().getString(R.string.no_recognition_text));
            sendState(STATE_END);
            mTranslating = false;
            return;
        }
        mTranslateItem.setOrigionText(msg);
        startTranslate(msg);
    }

    @Override
    public void recognizerSuccessBaidu(String msg, boolean translatng, boolean first) {
        // first marks the final call for a recognition. It translates everything committed to
        // originalStr, and returns silently if the buffers were never created.
        if (first) {//识别结束的最后一句
            if (originalStr == null) {
                return;
            }
            String sourStr = originalStr.toString();
            if (TextUtils.isEmpty(sourStr)) {
                showToast(getResources().getString(R.string.no_recognition_text));
                sendState(STATE_END);
                mTranslating = false;
                return;
            }
            sendState(STATE_TRANSLATING, sourStr);
            mTranslateItem.setOrigionText(sourStr);
            startTranslate(sourStr);

        } else {
            // Committed pieces are appended to originalStr. Provisional ones are only shown after
            // it. Example: with "hello " committed, a provisional "wor" shows "hello wor", and a
            // committed "world" later stores and shows "hello world".
            if (translatng) {
                if (!TextUtils.isEmpty(msg)) {
                    originalStr.append(msg);
                }
                msg = originalStr.toString();
            } else {
                msg = originalStr.toString() + msg;
            }
            // The shared event is sent straight from here, so currentState keeps its earlier value
            // while partial text is shown.
            mTalkStateEvent.state = STATE_UPDATE_TEXT;
            mTalkStateEvent.origionText = msg;
            EventBus.getDefault().post(mTalkStateEvent);
            Log.e(TAG, "recognizerSuccessBaidu--> " + msg);
        }
    }

    @Override
    public void errorCode(String msg) {
        mTranslating = false;
        sendState(STATE_END);
        Log.e(TAG, "录音失败：" + msg);
        // Passing true picks the long MyToastView, and the engine's message is added after the
        // failure text.
        showToast(getResources().getString(R.string.record_failure) + ":" + msg, true);
    }


    /**
     * 音量变化回调
     */
    @Override
    public void onVolumeChanged(int volume) {
        EventBus.getDefault().post(new MyEvents.IatCallBackEvent(volume));
    }

    /**
     * 设置准备识别回调
     */
    @Override
    public void onStateChange(int currentState) {
        // This parameter hides the static field. Only value 1 counts: it marks recognition ready,
        // so the state moves to STATE_IAT and both buffers start empty for the new turn.
        if (currentState == 1) {
            sendState(STATE_IAT);
            translateStr = new StringBuilder();
            originalStr = new StringBuilder();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posted to mHandler so it can be called from recognition or network callbacks. The long form
     * uses MyToastView; the short form uses CustomToast.
     */
    public void showToast(final String msg, boolean isLong) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isLong) {
                    MyToastView.getInstance().Toast(TranslateService.this, msg, Toast.LENGTH_LONG);
                } else {
                    CustomToast.INSTANCE.showToast(TranslateService.this, msg);
                }
            }
        });
    }

    public void showToast(String msg) {
        showToast(msg, false);
    }



    /**
     * One event object is reused for every post from this service; its fields are overwritten
     * before each post.
     */
    private MyEvents.TalkStateEvent mTalkStateEvent = new MyEvents.TalkStateEvent();

    //录音状态 本地
    public void sendState(int state) {
        // Updates the static currentState that startRecognize reads, then sends the state with
        // empty text.
        currentState = state;
        mTalkStateEvent.state = state;
        mTalkStateEvent.origionText = "";
        EventBus.getDefault().post(mTalkStateEvent);
    }

    public void sendState(int state, String msg) {
        // Same as the one-argument form, but carries the recognized text so subscribers can show
        // it.
        currentState = state;
        mTalkStateEvent.state = state;
        mTalkStateEvent.origionText = msg;
        EventBus.getDefault().post(mTalkStateEvent);
    }

}
