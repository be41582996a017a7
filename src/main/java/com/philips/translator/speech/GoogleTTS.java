/*
 * Speaks text through a Google TTS request and plays the returned audio with a Vitamio
 * MediaPlayer. speak sends text of up to 200 characters as one request, writes msc/_tts.mp3 and
 * plays it. Longer text is cut into chunks that are fetched one after another, each saved as
 * msc/_tts<index>.mp3, and the files are played in order once every chunk has arrived. Network
 * callbacks report to mainHandler with message 1 (audio written) or 2 (failure), tagged with the
 * speakCount they started under, and the handler drives the next step. Callers learn progress
 * through TTSCallBack onStart, onPlaying and onStop, and init must supply a Context before any
 * playback.
 */
package com.philips.translator.speech;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.philips.translator.MyApp;
import com.philips.translator.http.GoogleVoiceControl;
import com.philips.translator.manager.OkHttpManager;
import com.philips.translator.manager.TTSManager;
import com.philips.translator.util.Base64;
import com.philips.translator.util.JsonParser;
import com.philips.translator.util.MyLog;
import com.philips.translator.util.Tool;
import com.philips.translator.util.ToolUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

public class GoogleTTS {
    private static final String TAG = "GoogleTTS";
    private static GoogleTTS instance;
    /**
     * Shared player, created on first playback and reset for each file; stop acts on it directly.
     */
    public MediaPlayer mp;
    private Context mContext;
    /**
     * Index handed to ToolUtils.getSpeechSpeedValue to pick the playback speed; set through
     * setTTSPosition.
     */
    private int position;
    private String lan;
    private TTSManager.TTSCallBack mCallBack;

    /**
     * Chunks of the current long text, in speaking order; each long speak call rebuilds it.
     */
    private ArrayList<String> ttsContentArray = new ArrayList<>();
    private boolean isLongTts = false;
    /**
     * Index of the chunk being fetched. It also names the file a long-text answer is written to,
     * so it must not move until that chunk's answer has been handled.
     */
    private int curPositon;
    /**
     * Paths of the chunk files written so far, appended in fetch order and played in that order.
     */
    private ArrayList<String> ttsPathArray = new ArrayList<>();
    /**
     * Counts speak and stop calls. Each request carries the count it was started under; once a later
     * speak or stop has moved it on, the request's answer is dropped, so it writes, plays and reports
     * nothing.
     */
    private volatile int speakCount;
    /**
     * Runs on the looper of the thread that built the instance. Every step after a network answer
     * goes through it, so chunk advancing and playback start happen there rather than on the
     * callback thread.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 is the request's speakCount; an answer for a replaced or stopped speak is dropped.
            if (msg.arg1 != speakCount) {
                return;
            }
            switch (msg.what) {

                // Audio file written. For long text, step to the next chunk and fetch it; after
                // the last one, play all saved files. Example with 3 chunks: the answers for 0 and
                // 1 each start the next fetch, and the answer for 2 brings curPositon to 3 and
                // starts array playback.
                case 1:
                    if (isLongTts) {
                        curPositon++;
                        Log.e(TAG, "curPosition = " + curPositon);
                        if (curPositon < ttsContentArray.size()) {
                            GetTTSVoiceThread getTTSVoiceThread = new GetTTSVoiceThread(mainHandler, isLongTts, ttsContentArray.get(curPositon), lan);
                            getTTSVoiceThread.start();
                        } else {
                            Log.e(TAG, "开始播报数组文件");
                            playTTS(ttsPathArray, mCallBack);
                        }
                    } else {
                        playTTS();
                    }
                    break;

                // A failed request, empty audio or write error ends the whole speak with onStop;
                // for long text the remaining chunks are not fetched.
                case 2:
                    Log.e(TAG, "合成错误.");
                    if (mCallBack != null) {
                        mCallBack.onStop("tts is null");
                    }
                    break;
            }
        }
    };

    /**
     * Lazily created single instance with no locking, so the first call should come from one
     * thread.
     */
    public static GoogleTTS getInstance() {
        if (instance == null) {
            instance = new GoogleTTS();
        }
        return instance;
    }

    /**
     * Stores the Context the player is built with and asks Vitamio whether it is ready; the
     * returned flag is not used.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
        Vitamio.isInitialized(mContext);
    }

    public void setTTSPosition(int position) {
        this.position = position;
    }

    /**
     * onStart is reported before any request is made. Bumping speakCount first makes answers to
     * any earlier speak be dropped. A null string throws here, since its length is read.
     */
    public void speak(String string, String lan, TTSManager.TTSCallBack mCallBack) {
        speakCount++;
        this.mCallBack = mCallBack;
        this.lan = lan;
        if (mCallBack != null) {
            mCallBack.onStart();
        }
        Log.e(TAG, "Google开始语音合成:" + lan);
        // More than 200 characters selects chunked synthesis; exactly 200 still goes in one
        // request.
        if (string.length() > 200) {
            Log.e(TAG, "长语音分段合成");
            ttsContentArray.clear();
            ttsPathArray.clear();
            // Split into chunks of at most 200 chars, preferably at the last punctuation or space
            do {
                // Each pass takes the first 200 characters and cuts after the latest comma, full
                // stop, question mark (ASCII or full-width) or space among them.
                String chunk = string.substring(0, 200);
                int wideComma = chunk.lastIndexOf("，");
                int wideFullStop = chunk.lastIndexOf("。");
                int comma = chunk.lastIndexOf(",");
                int fullStop = chunk.lastIndexOf(".");
                int question = chunk.lastIndexOf("?");
                int wideQuestion = chunk.lastIndexOf("？");
                int space = chunk.lastIndexOf(" ");
                // max stays 0 when no delimiter is found. A delimiter at index 0 is also treated
                // as none, which gives a hard cut at 200.
                int max = 0;
                if (wideComma != -1) {
                    max = wideComma;
                }
                if (max < wideFullStop) {
                    max = wideFullStop;
                }
                if (max < comma) {
                    max = comma;
                }
                if (max < fullStop) {
                    max = fullStop;
                }
                if (max < question) {
                    max = question;
                }
                if (max < wideQuestion) {
                    max = wideQuestion;
                }
                if (max < space) {
                    max = space;
                }
                // The delimiter itself is dropped: the chunk ends before it and the rest starts
                // after it. Example: 450 characters with the last comma of the first 200 at index
                // 150 gives chunk 0..149 and leaves 299 characters. If the first 200 of those have
                // no delimiter, they form the next chunk, and the final 99 form the last, three in
                // all.
                if (max > 0) {
                    ttsContentArray.add(chunk.substring(0, max));
                    string = string.substring(max + 1);
                    if (string.length() <= 200) {
                        ttsContentArray.add(string);
                        break;
                    }
                } else {
                    // No delimiter: cut exactly at 200 characters.
                    ttsContentArray.add(chunk);
                    string = string.substring(200);
                    if (string.length() <= 200) {
                        ttsContentArray.add(string);
                        break;
                    }
                }
            } while (true);

            // Set before the thread starts, because the thread copies isLongTts and the handler
            // later reads it to choose the chunk path.
            isLongTts = true;
            curPositon = 0;
            Log.e(TAG, "curPosition = " + curPositon);
            GetTTSVoiceThread getTTSVoiceThread = new GetTTSVoiceThread(mainHandler, isLongTts, ttsContentArray.get(curPositon), lan);
            getTTSVoiceThread.start();
        } else {
            Log.e(TAG, "一次性合成");

            isLongTts = false;
            GetTTSVoiceThread getTTSVoiceThread = new GetTTSVoiceThread(mainHandler, isLongTts, string, lan);
            getTTSVoiceThread.start();
        }
    }

    /**
     * Sends one text to the Google TTS call and writes the decoded audio to external storage. It
     * only posts messages to mainHandler and never plays anything itself.
     */
    private class GetTTSVoiceThread extends Thread {

        private String text;
        private Handler mHandler;
        private String lanu;
        private boolean isLongVoice;
        /**
         * speakCount at the moment the thread object is built, during the speak call or handler
         * step that created it; sent as arg1 in every message.
         */
        private final int count = speakCount;

        public GetTTSVoiceThread(Handler mHandler, boolean isLongTts, String text, String lan) {
            this.mHandler = mHandler;
            this.text = text;
            this.lanu = lan;
            this.isLongVoice = isLongTts;
        }

        @Override
        public void run() {
            if (isLongVoice) {
                Log.e(TAG, "调用Google接口开始合成，合成语言" + lanu + ";TTS内容：" + text);
                GoogleVoiceControl.googleTtsControl(lanu, text, new OkHttpManager.HttpCallBack() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "=====onFailure=============");
                        mHandler.obtainMessage(2, count, 0).sendToTarget();
                    }

                    @Override
                    public void onSuccess(Response response) {
                        // A newer speak or a stop has happened, so no file is written for this
                        // stale answer.
                        if (count != speakCount) {
                            return;
                        }
                        try {
                            String res = response.body().string();
                            Log.e(TAG, "=====result====" + res);
                            // The parsed string is Base64-decoded into the bytes saved as the mp3;
                            // null or empty counts as a failure.
                            String audioData = JsonParser.getGoogleMsg(res);
                            if (audioData != null && !audioData.equals("")) {
                                byte[] decodeData = Base64.decode(audioData);

                                // 如果缓存文件已经存在，先删除，否则合成语音按照原来缓存文件的路径合成，再次播放时，可能依然播放原来的旧语音文件。
                                File tmpFile = new File(Environment.getExternalStorageDirectory() + "/msc/_tts" + curPositon + ".mp3");
                                if (tmpFile.exists())
                                    tmpFile.delete();
                                try (FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/msc/_tts" + curPositon + ".mp3"))) {
                                    fos.write(decodeData);
                                }
                                // Recorded before message 1 is sent, so when the handler plays the
                                // array every written chunk is listed.
                                ttsPathArray.add(Environment.getExternalStorageDirectory() + "/msc/_tts" + curPositon + ".mp3");
                                Log.e(TAG, "合成TTS文件路径：" + Environment.getExternalStorageDirectory() + "/msc/_tts" + curPositon + ".mp3");

                                // curPositon is read on the callback thread, but the handler
                                // increments it only after this message arrives. The next fetch
                                // starts only from that handler step, so chunks are fetched one at
                                // a time.
                                mHandler.obtainMessage(1, count, 0).sendToTarget();
                            } else {
                                mHandler.obtainMessage(2, count, 0).sendToTarget();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            mHandler.obtainMessage(2, count, 0).sendToTarget();
                        }
                    }
                });
            } else {
                Log.e(TAG, "短语音内容：" + text);
                GoogleVoiceControl.googleTtsControl(lanu, text, new OkHttpManager.HttpCallBack() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "=====onFailure=============");
                        mHandler.obtainMessage(2, count, 0).sendToTarget();
                    }

                    @Override
                    public void onSuccess(Response response) {
                        Log.e(TAG, "=====onResponse=============");
                        if (count != speakCount) {
                            return;
                        }
                        try {
                            String audioData = JsonParser.getGoogleMsg(response.body().string());
                            if (audioData != null && !audioData.equals("")) {

                                byte[] decodeData = Base64.decode(audioData);

                                // 如果缓存文件已经存在，先删除，否则合成语音按照原来缓存文件的路径合成，再次播放时，可能依然播放原来的旧语音文件。
                                File tmpFile = new File(Environment.getExternalStorageDirectory() + "/msc/_tts" + ".mp3");
                                if (tmpFile.exists())
                                    tmpFile.delete();
                                // Short text reuses the single msc/_tts.mp3 file that playTTS()
                                // reads.
                                try (FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/msc/_tts" + ".mp3"))) {
                                    fos.write(decodeData);
                                }
                                Log.d(TAG, "文件写入完毕,开始播报");
                                mHandler.obtainMessage(1, count, 0).sendToTarget();
                            } else {
                                mHandler.obtainMessage(2, count, 0).sendToTarget();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            mHandler.obtainMessage(2, count, 0).sendToTarget();
                        }
                    }
                });
            }
        }
    }

    /**
     * Plays the single short-text file. prepare is synchronous, onPlaying is reported right after
     * setup and onStop("") on completion, while an I/O or state error reports onStop("error").
     */
    public void playTTS() {
        // Speed comes as a string from the speed table for position and is parsed here; a
        // non-numeric value throws NumberFormatException, which this method does not catch.
        final float speed = Float.parseFloat(ToolUtils.getSpeechSpeedValue(position));
        Log.e(TAG, "播报速度:" + speed);
        try {
            if (mp == null) {
                mp = new MediaPlayer(mContext);
            }
            // reset clears whatever the shared player held before, so it can take a new data
            // source.
            mp.reset();
            mp.setDataSource(Environment.getExternalStorageDirectory() +
                    "/msc/_tts.mp3");
            mp.prepare();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setPlaybackSpeed(speed);
                    mp.start();
                    mp.setVolume(1f, 1f);
                    Log.e("TIMES", "开始短语音播报:" + Tool.logTime());
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mCallBack != null) {
                        mCallBack.onStop("");
                    }
                    Log.e("TIMES", "短语音播报完成:" + Tool.logTime());
                }
            });
            if (mCallBack != null) {
                mCallBack.onPlaying();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (mCallBack != null) {
                mCallBack.onStop("error");
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mCallBack != null) {
                mCallBack.onStop("error");
            }
        }
    }

    /**
     * Index of the file being played within the list passed to the array playTTS.
     */
    private int playPosition = 0;

    /**
     * Plays the given files one after another on the shared player and replaces mCallBack with
     * callBack. An empty list throws IndexOutOfBoundsException on the first get, which is not
     * caught here.
     */
    public void playTTS(final ArrayList<String> pathArray, TTSManager.TTSCallBack callBack) {
        this.mCallBack = callBack;
        final float speed = Float.parseFloat(ToolUtils.getSpeechSpeedValue(position));
        playPosition = 0;
        try {
            if (mp == null) {
                mp = new MediaPlayer(mContext);
            }
            mp.reset();
            mp.setDataSource(pathArray.get(playPosition));
            mp.prepare();
            Log.e(TAG, "播报路径：" + pathArray.get(playPosition));
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.e(TAG, "准备好了...");
                    mp.setPlaybackSpeed(speed);
                    mp.start();
                    mp.setVolume(1f, 1f);
                    Log.e("TIMES", "开始播报长语音:" + Tool.logTime());
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    Log.e(TAG, "一段播报完成...");
                    // Each completion advances to the next file and re-prepares the same player.
                    // The completion and prepared listeners stay attached, so the chain continues
                    // until the list ends.
                    playPosition++;
                    if (playPosition < pathArray.size()) {
                        Log.e(TAG, "播报下一段...");
                        mp.reset();
                        try {
                            mp.setDataSource(pathArray.get(playPosition));
                            mp.prepare();
                            Log.e(TAG, "播报路径：" + pathArray.get(playPosition));
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The chunk cannot be played: the playback ends as on a failed start,
                            // and its files are removed.
                            for (String path : pathArray) {
                                new File(path).delete();
                            }
                            if (mCallBack != null) {
                                mCallBack.onStop("error");
                            }
                        }
                    } else {
                        Log.e(TAG, "全部播报完成...");
                        // After the last file, all chunk files are deleted so they are not left
                        // for the next long speak, and onStop reports a normal end.
                        for (String path : pathArray) {
                            new File(path).delete();
                        }
                        if (mCallBack != null) {
                            mCallBack.onStop("");
                        }
                    }
                    Log.e("TIMES", "语音播报完成2:" + Tool.logTime());
                }
            });
            if (mCallBack != null) {
                mCallBack.onPlaying();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (mCallBack != null) {
                mCallBack.onStop("error");
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (mCallBack != null) {
                mCallBack.onStop("error");
            }
        }
        MyLog.e("MyApp", "-----------Sco3-----------" + MyApp.getInstance().isBtScoOn());
    }

    /**
     * onStop is reported even when no player exists yet. A request still pending is dropped.
     */
    public void stop() {
        speakCount++;
        if (mCallBack != null) {
            mCallBack.onStop("");
        }
        if (mp == null) {
            return;
        }
        // Only the player is stopped. A fetch already in flight still completes, but the count
        // check then drops its answer.
        mp.stop();
    }

}
