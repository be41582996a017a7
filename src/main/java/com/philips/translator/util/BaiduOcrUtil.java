/*
 * Wraps the Baidu OCR SDK: init authenticates the shared OCR singleton with a key pair, and
 * recGeneral sends a local image file through that same singleton for general text recognition,
 * reporting back through a BaiduOcrListner. On a result, recognised lines are joined with newlines
 * and the raw JSON is parsed with Gson into BaiduOcrInfo. An empty JSON, a zero word count or a
 * parse failure all go to onError with the same message. SDK errors become a message through
 * getErrorMsg, which adds a reason for only two codes.
 */
package com.philips.translator.util;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.google.gson.Gson;
import com.philips.translator.MyApp;
import com.philips.translator.domain.BaiduOcrInfo;

import java.io.File;

public class BaiduOcrUtil {

    /**
     * 初始化百度识别
     */
    public static void init() {
        // 返回单例模式，保证对象
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
            }

            @Override
            public void onError(OCRError ocrError) {

            }
        }, MyApp.getInstance().getApplicationContext(), "YOUR_API_KEY", "YOUR_SECRET_KEY");

    }


    /**
     * 开始识别
     *
     * @param filePath
     */
    public static void recGeneral(String filePath, String languageType, final BaiduOcrListner listner) {
        // Any exception while building or submitting the request is only logged, and the listener
        // is not called, so the caller gets no callback in that case.
        try {
            GeneralBasicParams param = new GeneralBasicParams();
            // Asks the service to detect image orientation; languageType is passed through
            // unchanged to choose the recognition language.
            param.setDetectDirection(true);
            param.setLanguageType(languageType);

            // 设置本地图片的文件源
            param.setImageFile(new File(filePath));
            // Captured before submission so the result callback can log the elapsed recognition
            // time in milliseconds.
            final long currentTime = System.currentTimeMillis();
            Log.e("BaiduOcrUtil", "百度开始识别");
            OCR.getInstance().recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
                @Override
                public void onResult(GeneralResult generalResult) {
                    Log.e("BaiduOcrUtil", "百度识别耗时：" + (System.currentTimeMillis() - currentTime));
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each recognised word group becomes one line, so two groups "first" and
                    // "second" give "first\nsecond\n", with a trailing newline.
                    for (WordSimple wordSimple : generalResult.getWordList()) {
                        stringBuilder.append(wordSimple.getWords());
                        stringBuilder.append("\n");
                    }
                    String jsonRes = generalResult.getJsonRes();
                    // The text is built before this check, but it is delivered only if the JSON is
                    // present and reports at least one result.
                    if (TextUtils.isEmpty(jsonRes)) {
                        listner.onError("未识别到内容");
                        return;
                    }
                    Gson gson = new Gson();
                    try {
                        BaiduOcrInfo baiduOcrInfo = gson.fromJson(jsonRes, BaiduOcrInfo.class);
                        // A word count of zero means nothing was found even though the call
                        // succeeded; it is handled like an empty response.
                        if (baiduOcrInfo.words_result_num == 0) {
                            listner.onError("未识别到内容");
                            return;
                        }
                        listner.onSuccess(stringBuilder.toString(), baiduOcrInfo);
                    } catch (Exception e) {
                        // Any parse failure ends in the same "nothing recognised" error as an
                        // empty result.
                        Log.e("BaiduOcrUtil", "识别json解析异常");
                        listner.onError("未识别到内容");
                    }
                }

                @Override
                public void onError(OCRError ocrError) {
                    Log.e("BaiduOcrUtil", "error:" + ocrError.getErrorCode() + " / " + ocrError.getMessage());
                    // For codes other than the two mapped ones the suffix is empty, so the
                    // listener sees only the failure prefix.
                    String errorMsg = getErrorMsg(ocrError.getErrorCode());
                    listner.onError("识别失败" + errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("BaiduOcrUtil", "百度识别报错");
        }
    }

    /**
     * Maps two SDK error codes to a colon-prefixed reason; any other code yields an empty string,
     * so the result can always be appended.
     */
    public static String getErrorMsg(int errorCode) {
        String result = "";
        switch (errorCode) {
            case 283505:
                result = ":服务器返回数据异常";
                break;
            case 283504:
                result = ":网络请求失败";
                break;
        }
        return result;
    }

    /**
     * Each SDK callback in recGeneral ends in exactly one call to onSuccess or onError; if
     * submitting the request throws, neither is called.
     */
    public interface BaiduOcrListner {
        /**
         * 成功
         *
         * @param text         识别内容
         * @param baiduOcrInfo
         */
        void onSuccess(String text, BaiduOcrInfo baiduOcrInfo);

        void onError(String error);
    }

}
