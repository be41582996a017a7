/*
 * Stand-in for Baidu OCR SDK's com.baidu.ocr.sdk.OnResultListener (the SDK is not served by any
 * registry): the outcome of an OCR call, delivered on the main thread.
 */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
