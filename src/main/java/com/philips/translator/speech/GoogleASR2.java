/*
 * Records one utterance with the iFlytek recognizer, then sends the saved WAV to Google services
 * in segments and merges the replies for IatCallBack. When the recognizer reports its last result,
 * the WAV written to the path set in setParam is cut into segment files. Each segment is sent on
 * its own GoogleSttThread or GoogleTrinityThread, depending on the translation language. Each
 * thread reports to mHandler with its segment index. mHandler stores replies in resultMap until
 * every segment has answered, then joins the text, writes the returned MP3 clips for the combined
 * service, and calls the callback. init must run first, and the setters before recognize.
 */
package com.philips.translator.speech;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.http.GoogleSttThread;
import com.philips.translator.http.GoogleTrinityThread;
import com.philips.translator.impl.IatCallBack;
import com.philips.translator.service.TranslateService;
import com.philips.translator.util.Base64;
import com.philips.translator.util.JsonParser;
import com.philips.translator.util.Tool;
import com.philips.translator.util.ToolUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * @ Describe: GoogleSTT 和 Trinity 二合一
 */

public class GoogleASR2 {

    private static final String TAG = "GoogleASR2";
    private Context mContext;
    AudioManager mAudioManager;//创建一个AudioManager
    /**
     * 语音识别部分
     */
    private SpeechRecognizer mIat; //语音识别对象
    private IatCallBack mIatCallBack;

    // 语言标识 --------------
    private String mLau = "en-US";
    /**
     * Decides which Google service handles the segments, and is passed to the combined service as
     * the target language.
     */
    private String mTransLau = "en-US";

    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    /**
     * Keyed by the segment index as a string, so segments can be read back in order whatever order
     * the threads finish in.
     */
    private Map<String, String> resultMap;  // googleSTT结果集
    /**
     * Paths of the MP3 clips written for the combined service, in segment-then-clip order; the
     * list is created only when that service is chosen.
     */
    private ArrayList<String> audioPathArray;   // 三合一播放音频分割集
    /**
     * Segment file paths from the last cut; its size is the number of replies mHandler waits for
     * before it answers.
     */
    private ArrayList<String> audioRequestPath; // googleTrnity请求分割集
    ArrayList<GoogleSttThread> mGoogleSttThread = new ArrayList<>();   //googleStt Requests
    ArrayList<GoogleTrinityThread> mGoogleTrinityThread = new ArrayList<>();   //googleTrnity Requests
    private String pair;

    public void init(Context mContext) {
        this.mContext = mContext;
        // recognize treats a null mIat, whether left here or set by cancel, as a failed init and
        // calls init again.
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener); //讯飞需要的初始化
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

    }

    public void setLag(String lag) {
        this.mLau = lag;
        Log.e(TAG, "setLag = " + mLau);
    }

    public void setTransLag(String transLag) {
        this.mTransLau = transLag;
        Log.e(TAG, "setTransLag = " + mTransLau);
    }

    public void setIatCallBack(IatCallBack iatCallBack) {
        this.mIatCallBack = iatCallBack;
    }

    /**
     * 开始听写，结果通过监听 onResult 返回
     */
    public void recognize() {
        Log.e(TAG, "startRecognize===: " + (mIat == null));
        // On this path the call only reports the error and reinitializes; the caller must call
        // recognize again to actually start listening.
        if (null == mIat) {
            // 创建识别对象失败，提示并重新初始化
            if (mIatCallBack != null) {
                mIatCallBack.errorCode("初始化失败，请重试");
            }

            if (mContext != null) {
                init(mContext);
            }

            return;
        }

        // 设置参数
        setParam();
        mIatResults.clear();
        mIat.startListening(mRecognizerListener);

        Log.e(TAG, "recognize1:" + MyApp.getInstance().isBtScoOn());
    }

    /**
     * 自定义的方式 结束识别
     */
    public void stopRecording() {
        Log.e(TAG, "执行停止监听stopListening:" + Tool.logTime());
        if (mIat != null) {
            mIat.stopListening();
            Log.e(TAG, "stopRecognize");
        }

        MyApp.getInstance().setcloseByBt();
    }

    /**
     * 参数设置
     */
    public void setParam() {

        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // Only the exact value en_us selects English; any other value, including the default
        // en-US, selects zh_cn with mLau as the accent.
        if (mLau.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
            // 设置语言区域
            mIat.setParameter("accent", null);
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", mLau);
        }


        // 设置语音前端点（即vad）:从录音开始到说话之间的最大时延，单位ms
        mIat.setParameter("vad_bos", "4000");
        // 设置语音后端点（即vad）:说话后静音的最大时间，单位ms
        mIat.setParameter("vad_eos", "5000");

        // 设置是否返回标点符号
        mIat.setParameter("asr_ptt", "1");

        // 设置音频保存格式和路径
        mIat.setParameter("audio_format", "wav");
        // onResult reads the recording back from this same path, so the two strings must change
        // together.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/_iat.wav");
    }


    /**
     * 输入初始化监听。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // A nonzero code counts as an init failure: the service gets state 3 and its
            // translating flag is cleared.
            if (code != 0) {
                Log.d(TAG, "语音听写初始化失败，错误码：" + code);
                TranslateService.getInstance().sendState(3);
                TranslateService.mTranslating = false;
            }
        }
    };
    /**
     * 听写监听器。
     * 讯飞STT结束后通知 onResult(), isLast
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {

            //此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            Log.d("TIMES", "开始说话");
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
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // 只在最后一次结果时处理录下的音频
            if (isLast) {
                // The recognizer's own text in results is never read here; only the saved audio
                // goes on to the Google services.
                Log.e(TAG, "语音监听结果2 onResult:" + Tool.logTime());
                if (mIatCallBack != null) {
                    // State 1 is reported as soon as the recording is final, before any Google
                    // request is sent.
                    mIatCallBack.onStateChange(1);
                }

                /**
                 * 1、分割录下的语音文件
                 */
                String wavPath = Environment.getExternalStorageDirectory() + "/msc/_iat.wav";
                // Each returned path is one segment, and its position in this list becomes the
                // index that comes back in msg.arg1.
                audioRequestPath = ToolUtils.cutAudioControl(wavPath);
                Log.e(TAG, "请求分割数:" + audioRequestPath.size());
                /**
                 * 2、按分段序号保存各段请求结果的集合
                 */
                resultMap = new ArrayMap<>();
                Log.e(TAG, "onResult--> 被翻译语言:" + mTransLau);
                // These five translation languages use the recognition-only service with mLau; all
                // others use the combined service, which also gets mTransLau.
                if (mTransLau.equals("cmn-Hans-CN") || mTransLau.equals("yue-Hant-HK")
                        || mTransLau.equals("cmn-Hant-TW") || mTransLau.equals("fa-IR") || mTransLau.equals("ur-PK")) {
                    //进入单独接口
                    Log.e(TAG, "采用单独接口");
                    // Every request of the earlier utterance is stopped, not only the last one.
                    for (GoogleSttThread thread : mGoogleSttThread) {
                        thread.isStop();
                    }
                    mGoogleSttThread.clear();
                    /**
                     * 3、提交 所有的请求，结果在 mHandler 中存入resultMap
                     */
                    //上传语音请求
                    for (int i = 0; i < audioRequestPath.size(); i++) {
                        mGoogleSttThread.add(new GoogleSttThread(mLau, audioRequestPath.get(i), i, mHandler));
                        // Threads are added and started in index order, so get(i) is always the
                        // thread just added.
                        mGoogleSttThread.get(i).start();
                    }


                } else {
                    Log.e(TAG, "三合一接口");
                    //进入三合一接口
                    for (GoogleTrinityThread thread : mGoogleTrinityThread) {
                        thread.isStop();
                    }
                    mGoogleTrinityThread.clear();
                    /**
                     * 3、提交 所有的请求，结果在 mHandler 中存入resultMap
                     */
                    //上传语音请求
                    audioPathArray = new ArrayList<>();
                    for (int i = 0; i < audioRequestPath.size(); i++) {
                        mGoogleTrinityThread.add(new GoogleTrinityThread(mLau, mTransLau, audioRequestPath.get(i), i, mHandler));
                        mGoogleTrinityThread.get(i).start();
                    }
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            if (mIatCallBack != null) {
                mIatCallBack.onVolumeChanged(volume);
            }
        }

        // 扩展用接口
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

    };


    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so all
     * thread replies are handled one at a time on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String tResult;
            int index;
            switch (msg.what) {
                /**
                 * Stt请求完成成功
                 * 将sttResult以分段序号为键存入resultMap
                 * 1、用提交sttResult的数量 和 分割文件数 比较，
                 * 2、全部返回后按 index 连接并回调
                 */
                case 1:
                    String sttResult = msg.obj.toString();
                    Log.e(TAG, "Googl识别结果" + sttResult);
                    // msg.arg1 carries the segment index, which is turned into the string key used
                    // by the join loop.
                    index = msg.arg1;
                    // Only the text extracted by JsonParser is stored, not the raw reply.
                    String sttMsg = JsonParser.getGoogleMsg(sttResult);
                    //resultMap 将接口识别出的字符 添加到集合中 以index 方式添加 保证有序
                    resultMap.put(index + "", sttMsg);
                    Log.e(TAG, "handleMessage--> sttMsg:" + sttMsg);
                    if (!resultMap.toString().equals("")) {
                        //请求文件数量相同，才可以开始连接处理
                        if (resultMap.size() == audioRequestPath.size()) {
                            StringBuilder stringBuilder = new StringBuilder();
                            // For example, segments "hello" and "world" give "hello,world". A
                            // segment whose text is empty adds neither text nor separator, even
                            // when it is the last one.
                            for (int i = 0; i < resultMap.size(); i++) {
                                String sResult = resultMap.get(i + "");
                                if (!sResult.equals("")) {
                                    if (stringBuilder.length() > 0) {
                                        stringBuilder.append(",");   //每段之间以逗号分隔
                                    }
                                    stringBuilder.append(sResult);
                                }
                            }

                            String allResult = stringBuilder.toString();
                            Log.e(TAG, "=====allResult=====" + allResult);
                            mIatCallBack.recognizerSuccess(allResult);
                        }
                    } else {
                        mIatCallBack.recognizerSuccess("");
                    }
                    break;
                /**
                 * 请求失败（ 提交sttResult后失败）
                 * 告知上层UI
                 */
                case 2:
                    Log.e(TAG, "=====onFailure======");
                    // One failed segment ends the round with empty text. Its index never enters
                    // resultMap, so the size check in case 1 cannot reach the count later and no
                    // second result is sent.
                    mIatCallBack.recognizerSuccess("");
                    break;
                /**
                 * 三合一-请求完成成功
                 * 1、取来请求返回的结果，解析为 原文、译文、音频集
                 * 2、成功后，处理保存成多个mp3文件
                 * 3、最后通知用户界面，结束
                 */
                case 3:
                    String result = msg.obj.toString();
                    index = msg.arg1;
                    Log.e("TIMES", "采用三合一接口返回结果:" + Tool.logTime());
                    Log.e(TAG, "index:" + index);
                    Log.e(TAG, "=====三合一result=====" + result);
                    resultMap.put(index + "", result);
                    // Same completion rule as case 1, but here the raw reply is stored and only
                    // parsed once all segments are in.
                    if (resultMap.size() == audioRequestPath.size()) {
                        StringBuilder stringBuilderResult = new StringBuilder();
                        StringBuilder stringBuilderTrans = new StringBuilder();
                        String sResult, transResult;
                        ArrayList<String> audioArray;
                        Log.e(TAG, "========================");
                        for (int i = 0; i < resultMap.size(); i++) {
                            Log.e(TAG, "index:" + i);
                            tResult = resultMap.get(i + "");
                            // An empty reply adds no text, no comma and no clips.
                            if (!TextUtils.isEmpty(tResult)) {
                                sResult = JsonParser.getGoogleSptxt(tResult);
                                transResult = JsonParser.getGoogleTrltxt(tResult);
                                audioArray = JsonParser.getGoogleAudioArray(tResult);
                                stringBuilderResult.append(sResult);
                                stringBuilderTrans.append(transResult);
                                /**
                                * 倒数第二个请求以前，添加逗号作为结束符号
                                * 以最后一个请求为终点
                                */
                                if (i != audioRequestPath.size() - 1) {
                                    // With three replies a, b and c the source text becomes a,b,c;
                                    // if only the last reply is empty, the text ends as a,b, with
                                    // a trailing comma.
                                    stringBuilderResult.append(",");
                                    stringBuilderTrans.append(",");
                                }
                                Log.e(TAG, "sResult=" + sResult + " transResult=" + transResult + " audioSize=" + audioArray.size());
                                for (int j = 0; j < audioArray.size(); j++) {
                                    //byte数组 mp3二进制
                                    byte[] mp3SoundByte = Base64.decode(audioArray.get(j));

                                    // Each file name combines segment i and clip j, so every clip
                                    // of a round gets its own file, and the next round reuses the
                                    // same names.
                                    String filePath = Environment.getExternalStorageDirectory() + "/msc/_tts" + i + "_" + j + ".mp3";
                                    Log.e(TAG, "fileName:" + filePath);
                                    File file = new File(filePath);
                                    if (file.exists()) {
                                        file.delete();
                                    }

                                    // A clip that cannot be written is left out of the playback list.
                                    try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
                                        fileOutputStream.write(mp3SoundByte);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        continue;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        continue;
                                    }

                                    //用于播放器准备好音频的集合
                                    audioPathArray.add(Environment.getExternalStorageDirectory() + "/msc/_tts" + i + "_" + j + ".mp3");
                                    Log.e(TAG, "add mp3");
                                }

                            }
                        }

                        Log.e(TAG, "originallyResult:" + stringBuilderResult.toString() + ";transResult:" + stringBuilderTrans.toString()
                                + ";audioPathArray:" + audioPathArray.size());
                        // Success needs at least one written clip; with text but no clips, the
                        // callback still gets empty text.
                        if (audioPathArray != null && audioPathArray.size() != 0) {
                            mIatCallBack.recognizerSuccess(stringBuilderResult.toString(), stringBuilderTrans.toString(), audioPathArray);
                        } else {
                            Log.e(TAG, "=====三合一onFailure=============");
                            mIatCallBack.recognizerSuccess("");
                        }
                    }
                    break;
                /**
                 * 三合一-请求失败
                 * 告知上层UI 结束
                 */
                case 4:
                    Log.e(TAG, "=====三合一onFailure=============");
                    // A failure of any combined request ends the round with empty text, and as in
                    // case 2 the missing index keeps the size check in case 3 from completing
                    // later.
                    mIatCallBack.recognizerSuccess("");
                    break;
            }
        }
    };

    // 语音监听 错误返回
    public void onRecognizeError(SpeechError error) {

        // Maps iFlytek error codes to message resources; 20006 and every unlisted code share the
        // last message.
        switch (error.getErrorCode()) {
            case 10111:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_3));
                break;
            case 10112:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_4));
                break;
            case 10114:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_2));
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
            case 21005:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_14));
                break;
            case 20001:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_12));
                break;
            case 20002:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_13));
                break;
            case 10101:
            case 10113:
            case 10117:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_1));
                break;
            case 20006:
            default:
                showTip(mContext.getResources().getString(R.string.talk_voice_recognizeError_11));
                break;

        }

    }

    // 错误提示
    private void showTip(final String str) {
        // Without a callback the message is dropped.
        if (mIatCallBack != null) {
            mIatCallBack.errorCode(str);
        }
    }

    //取消语音识别
    public void cancel() {
        // After destroy, the next recognize finds mIat null, reports a failed init and
        // reinitializes instead of listening.
        if (null != mIat) {
            mIat.destroy();
            mIat = null;
        }
    }

    /**
     * 生成由数字和大写字母组成的随机字符串
     *
     * @param length 字符串长度
     */
    public static final String ALLCHAR = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Builds length characters, each drawn uniformly from the 36 symbols of ALLCHAR with a new
     * Random per call; a length of 0 or less gives an empty string.
     */
    public static String generateString(int length) {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            sb.append(ALLCHAR.charAt(random.nextInt(ALLCHAR.length())));
        }
        return sb.toString();
    }
}
