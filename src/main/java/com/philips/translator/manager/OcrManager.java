/*
 * Starts Baidu OCR on an image path, using a language code picked by list position. It then sends
 * one usage count to the statistics server when the device has a dimei.
 */
package com.philips.translator.manager;

import android.text.TextUtils;
import android.util.Log;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.util.BaiduOcrUtil;

public class OcrManager {
    private static final String TAG = "OcrManager";

    public static void startOcr(int format, String path, BaiduOcrUtil.BaiduOcrListner ocrCallBack) {

        String lag = getLanguageValue(format);
        Log.e(TAG, "==ocr lang:" + lag);

        BaiduOcrUtil.recGeneral(path, lag, ocrCallBack);

        // Statistics are sent right after the OCR request is issued, whatever its outcome.
        if (DeviceManager.mdevice != null && !TextUtils.isEmpty(DeviceManager.mdevice.dimei)) {
            StatisticsManager.statisData(DeviceManager.mdevice.dimei, "setTextAndPhotos", 1, 1);
        }

    }

    /**
     * MyApp.isFreeType selects the string array that supplies the codes. A position outside the
     * array, such as -1, yields an empty string.
     */
    public static String getLanguageValue(int position) {

        String[] languageList;

        if (MyApp.isFreeType) {
            languageList = MyApp.getStringArrays(R.array.ocr_lang_value);
        } else {
            languageList = MyApp.getStringArrays(R.array.ocr_lang_value2);
        }

        String value = "";

        if (position >= 0 && position < languageList.length) {
            value = languageList[position];
        }
        return value;

    }

}
