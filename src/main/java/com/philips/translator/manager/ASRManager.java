/*
 * Lazily created singleton that owns three speech recognizers and forwards calls to them. init
 * must run before recognition so that each engine receives the Context. setIatCallBack hands the
 * same callback to all three, so results from whichever engine is started reach one listener. Each
 * language, start and stop method targets exactly one engine, so callers choose the engine by
 * choosing the method.
 */
package com.philips.translator.manager;

import android.content.Context;

import com.philips.translator.impl.IatCallBack;
import com.philips.translator.speech.BaiduAsr;
import com.philips.translator.speech.GoogleASR2;
import com.philips.translator.speech.IatRecognize;

public class ASRManager {

    private static final String TAG = "ASRManager";

    private static ASRManager instance;

    private GoogleASR2 mGoogleASR;
    private IatRecognize mIatRecognize;
    private BaiduAsr mBaiduAsr;

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static ASRManager getInstance() {

        if (instance == null) {
            instance = new ASRManager();
        }
        return instance;
    }

    /**
     * The engines are built once here, so later init, setter and start calls all act on these same
     * objects for the life of the instance.
     */
    private ASRManager() {
        mGoogleASR = new GoogleASR2();
        mIatRecognize = new IatRecognize();
        mBaiduAsr = new BaiduAsr();
    }

    public void init(Context context) {
        mGoogleASR.init(context);
        mIatRecognize.init(context);
        mBaiduAsr.init(context);
    }

    public void setIatLag(String lang) {
        mIatRecognize.setLag(lang);
    }

    public void setLag(String lang) {
        mGoogleASR.setLag(lang);
    }

    public void setTransLag(String lang) {
        mGoogleASR.setTransLag(lang);
    }

    public void setBaiduLag(String lang) {
        mBaiduAsr.setLag(lang);
    }

    /**
     * One listener is shared by all engines, so setting it again replaces it everywhere.
     */
    public void setIatCallBack(IatCallBack callBack) {
        mGoogleASR.setIatCallBack(callBack);
        mIatRecognize.setIatCallBack(callBack);
        mBaiduAsr.setIatCallBack(callBack);
    }

    public void recognize() {
        mGoogleASR.recognize();
    }

    public void recognizeIat() {
        mIatRecognize.recognize();
    }

    public void recongnizeBaidu() {
        mBaiduAsr.startAsr();
    }

    public void stopIat() {
        mIatRecognize.stopRecording();
    }

    public void stopRecording() {
        mGoogleASR.stopRecording();
    }

    public void stopBaiduIat(){
        mBaiduAsr.stopAsr();
    }
}
