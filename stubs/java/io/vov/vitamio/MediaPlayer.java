/*
 * Stand-in for Vitamio's io.vov.vitamio.MediaPlayer (Vitamio is not served by the registries the
 * project builds from): hands on to android.media.MediaPlayer. prepare() is synchronous as in
 * Vitamio; onPrepared is posted to the main looper, so a listener set right after prepare() gets it.
 */
package io.vov.vitamio;

import android.content.Context;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class MediaPlayer {
    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    private final android.media.MediaPlayer mPlayer = new android.media.MediaPlayer();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;

    public MediaPlayer(Context context) {
        mPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(MediaPlayer.this);
                }
            }
        });
    }

    public void reset() {
        mPlayer.reset();
    }

    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    public void prepare() throws IOException {
        mPlayer.prepare();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(MediaPlayer.this);
                }
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    /** Playback rate, 1.0 = normal (on API 23 and later). */
    public void setPlaybackSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void start() {
        mPlayer.start();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    public void stop() {
        mPlayer.stop();
    }
}
