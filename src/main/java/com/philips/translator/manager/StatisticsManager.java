/*
 * Sends a fire-and-forget GET to the statistics URL built from the device id, the event type and
 * two counts.
 */
package com.philips.translator.manager;

import com.philips.translator.util.MyLog;
import com.philips.translator.util.UrlUtil;

import okhttp3.Response;

//统计条数
public class StatisticsManager {

    public static void statisData(String imei, String type, int value, int valueTwo) {

        OkHttpManager.get(UrlUtil.getstaticsUrl(imei, type, value, valueTwo), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Response response) {
            }

            // Failures are only logged, and the response on success is ignored.
            @Override
            public void onFailure(Exception e) {
                MyLog.i("UrlUtil", "Exception:" + e.getLocalizedMessage());
            }
        });

    }

}
