/*
 * Receives OCR results as image, text and translation, plus failures and state changes.
 */
package com.philips.translator.impl;

import android.graphics.Bitmap;

public interface OcrCallBack {

    void onSuccess(Bitmap image, String text, String translation);

    void onFailed(String errorMsg);

    void onStateChange(int state);

}
