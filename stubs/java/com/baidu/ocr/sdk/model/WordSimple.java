/*
 * Stand-in for Baidu OCR SDK's com.baidu.ocr.sdk.model.WordSimple (the SDK is not served by any
 * registry): one recognized line of text.
 */
package com.baidu.ocr.sdk.model;

public class WordSimple {
    private final String words;

    public WordSimple(String words) {
        this.words = words;
    }

    public String getWords() {
        return words;
    }
}
