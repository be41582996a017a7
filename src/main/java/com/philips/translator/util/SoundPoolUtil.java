/*
 * Plays short cue sounds and spoken connection notices. A lazily created shared instance holds a
 * SoundPool with four preloaded raw clips, and a static MediaPlayer plays the prompt clip
 * separately on the music stream. The connect and disconnect notices block the calling thread for
 * a fixed pause, then pass a localized string to TTSManager. destory releases the pool that every
 * instance play method uses.
 */
package com.philips.translator.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.manager.TTSManager;

import java.io.IOException;

public class SoundPoolUtil {
    private SoundPool mSoundPool;
    private int mSoundId1;
    private int mSoundId2;
    private int mSoundId3;
    private int mSoundId4;
    private int mSounrdStrem1;
    private int mSounrdStrem2;
    private int mSounrdStrem3;
    private int mSounrdStrem4;

    private Context mContext;

    public static SoundPoolUtil mSoundPoolUtil;

    public static MediaPlayer mp;

    /**
     * Creates the instance on the first call only; later calls ignore their context and return the
     * stored one.
     */
    public static SoundPoolUtil getInstance(Context context) {
        if (mSoundPoolUtil == null) {
            mSoundPoolUtil = new SoundPoolUtil(context);
        }
        return mSoundPoolUtil;
    }

    @SuppressWarnings("deprecation")
    public SoundPoolUtil(Context context) {
        mContext = context;

        // One stream at most on the system stream, so starting a clip can cut off one still
        // playing.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);

        mSoundId1 = mSoundPool.load(mContext, R.raw.prompt, 1);
        mSoundId2 = mSoundPool.load(mContext, R.raw.connected, 1);
        mSoundId3 = mSoundPool.load(mContext, R.raw.disconnect, 1);
        mSoundId4 = mSoundPool.load(mContext, R.raw.mute_tts, 1);
    }
    /**
     * Plays the mute_tts clip, waits two seconds, then speaks the connected text; the callback
     * ignores all TTS events.
     */
    public  void playLinked(){
        playMute();
        try {
            // Blocks the calling thread; an interrupt ends the wait early and is swallowed.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
        }
        TTSManager.getInstance().speak(mContext.getResources().getString(R.string.device_connected)
                ,  mContext.getResources().getString(R.string.play_param),
                new TTSManager.TTSCallBack() {

                    @Override
                    public void onStop(String reason) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onPlaying() {
                    }
                });
    }
    /**
     * Waits 1.5 seconds with no clip first, then speaks the disconnect text.
     */
    public void playDisLink(){
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
        }
        TTSManager.getInstance().speak(mContext.getResources().getString(R.string.device_device_disconnect)
                ,  mContext.getResources().getString(R.string.play_param),
                new TTSManager.TTSCallBack() {
                    @Override
                    public void onStop(String reason) {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onPlaying() {
                    }
                });
    }

    /**
     * 播放
     */
    public void play() {
        int v = SoundUtil.getCurrentVolume(mContext);
        // Logs the stream ID from the previous play, since mSounrdStrem1 changes only on the next
        // line.
        MyLog.e("MyApp","====play===="+MyApp.getInstance().isBtScoOn()+";"
                +"play:"+mSounrdStrem1+";v:"+v);
        // Full volume on both channels, priority 99, no loop, normal rate; the returned stream ID
        // is kept for destory.
        mSounrdStrem1 = mSoundPool.play(mSoundId1, 1, 1, 99, 0, 1);
    }
    /**
     * 播放
     */
    public void playMute() {
        mSounrdStrem4 = mSoundPool.play(mSoundId4, 1, 1, 99, 0, 1);
    }
    /**
     * 销毁
     */
    public void destory() {
        // A zero stream ID means no play happened or the play failed, so only started streams are
        // stopped.
        if (mSounrdStrem1 != 0) {
            mSoundPool.stop(mSounrdStrem1);
        }
        if (mSounrdStrem2 != 0) {
            mSoundPool.stop(mSounrdStrem2);
        }
        if (mSounrdStrem3 != 0) {
            mSoundPool.stop(mSounrdStrem3);
        }

        mSoundPool.release();
    }
    /**
     * Reuses one static MediaPlayer across calls; reset clears the previous source so
     * setDataSource can run again.
     */
    public static void playConvertOver(Context context){
        try {
            if(mp==null){
                mp = new MediaPlayer();
            }
            mp.reset();

            AssetFileDescriptor fd = context.getResources().openRawResourceFd(R.raw.prompt);
            if (fd==null) {
                return;
            }
            mp.setDataSource(fd.getFileDescriptor(),fd.getStartOffset(),fd.getLength());
            fd.close();

            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Prepares synchronously, so start can run at once after a successful setup.
            mp.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mp.start();
    }
}
