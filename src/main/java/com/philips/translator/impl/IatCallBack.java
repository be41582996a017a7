/*
 * Callback contract through which speech recognizers report results, a translation with audio
 * paths, results flagged isLast and isEnd, errors, state and volume.
 */
package com.philips.translator.impl;

import java.util.ArrayList;

public interface IatCallBack {
    void recognizerSuccess(String result);

    void recognizerSuccess(String result,String translation,ArrayList<String> audioPaths);

    void recognizerSuccessBaidu(String result,boolean isLast,boolean isEnd);

    void errorCode(String errorMsg);

    void onStateChange(int state);

    void onVolumeChanged(int volume);

}
