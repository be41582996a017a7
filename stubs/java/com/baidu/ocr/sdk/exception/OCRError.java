/*
 * Stand-in for Baidu OCR SDK's com.baidu.ocr.sdk.exception.OCRError (the SDK is not served by any
 * registry): an error code with its message.
 */
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
