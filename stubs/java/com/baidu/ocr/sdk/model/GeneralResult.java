/*
 * Stand-in for Baidu OCR SDK's com.baidu.ocr.sdk.model.GeneralResult (the SDK is not served by any
 * registry): the recognized lines and the reply JSON
 * {"log_id":..,"words_result_num":N,"words_result":[{"words":".."}]}.
 */
package com.baidu.ocr.sdk.model;

import java.util.List;

public class GeneralResult {
    private final List<WordSimple> wordList;
    private final String jsonRes;

    public GeneralResult(List<WordSimple> wordList, String jsonRes) {
        this.wordList = wordList;
        this.jsonRes = jsonRes;
    }

    public List<? extends WordSimple> getWordList() {
        return wordList;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
