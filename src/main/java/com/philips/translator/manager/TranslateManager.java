/*
 * Sends text to Baidu translation, in some overloads mapping list positions to language codes
 * taken from a resource array chosen by MyApp.isFreeType. The position-based query also reports
 * the byte length of the source to the statistics server when a dimei is known.
 */
package com.philips.translator.manager;

import android.text.TextUtils;
import android.util.Log;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.util.BaiduTranUtil;

public class TranslateManager {

    public static void query(int from, int to, String source, BaiduTranUtil.BaiduTranCallBack callBack) {

        String fromS = getLanguageValue(from);
        String toS = getLanguageValue(to);

        Log.e("TranslateManager", "==tran from:" + fromS + " / to:" + toS);

        BaiduTranUtil.getTransResult(source, fromS, toS, callBack);

        // source must not be null. The byte count uses the default charset, so under UTF-8 two
        // Chinese characters count as 6.
        int length = source.getBytes().length;

        if (DeviceManager.mdevice != null && !TextUtils.isEmpty(DeviceManager.mdevice.dimei)) {
            StatisticsManager.statisData(DeviceManager.mdevice.dimei, "setTextAndPhotos", length, 0);
        }

    }

    /**
     * The codes are passed through unchanged, and no statistics are sent.
     */
    public static void query(String source, String from, String to, BaiduTranUtil.BaiduTranCallBack callBack) {

        BaiduTranUtil.getTransResult(source, from, to, callBack);

    }

    /**
     * Uses positions 0 and 1 of the language array.
     */
    public static void query(String source, BaiduTranUtil.BaiduTranCallBack callBack) {

        query(0, 1, source, callBack);

    }

    public static String getLanguageValue(int position) {

        String[] languageList;

        if (MyApp.isFreeType) {
            languageList = MyApp.getStringArrays(R.array.tran_lang_value);
        } else {
            languageList = MyApp.getStringArrays(R.array.tran_lang_value2);
        }

        // This value is returned for any position outside the array, for example -1 or the array
        // length.
        String value = "auto"; //默认自动识别

        if (position >= 0 && position < languageList.length) {
            value = languageList[position];
        }
        return value;

    }

}
