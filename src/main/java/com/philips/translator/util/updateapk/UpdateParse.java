/*
 * Parses the update-check JSON, compares its versionCode with the installed app's versionCode, and
 * reports the result to an HttpUpdateListener.
 */
package com.philips.translator.util.updateapk;

import com.philips.translator.MyApp;
import com.philips.translator.util.MyLog;

import org.json.JSONObject;

//解析更新 回调 的数据
public class UpdateParse {

    //通知栏的apk更新
    //服务器返回 versionCode、updateDesc、apkDown 三个字段
    public static void parserUpdater(String json, HttpUpdateListener mHttpUpdateListener) {
        // Any failure, such as malformed JSON, a missing field or a failed package lookup, is
        // reported through checkError with the exception's text instead of being thrown.
        try {
            JSONObject jsonObject = new JSONObject(json);
            int apkCode = jsonObject.getInt("versionCode");//版本号
            String updateDesc = jsonObject.getString("updateDesc");
            String url = jsonObject.getString("apkDown");
            MyLog.i("down", "====解析的数据==版本号 ：=" + apkCode + "   //desc = " + updateDesc);
            MyApp app = MyApp.getInstance();
            int thisVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
            MyLog.i("down", "本地的版本号 ===" + thisVersion);
            // Only a strictly higher server version triggers needUpdate; for example, server 5
            // against installed 4 gives 1, while 4 against 4 gives 0 and means no update.
            int result = Integer.compare(apkCode, thisVersion);
            if (result > 0) {
                MyLog.i("down", "====软件徐要升级");
                mHttpUpdateListener.needUpdate(updateDesc, url);
            } else {
                MyLog.i("down", "====软件不许要要升级");
                mHttpUpdateListener.noNeddUpdate();
            }

        } catch (Exception e) {
            MyLog.i("down", "===解析异常==" + e.toString());
            mHttpUpdateListener.checkError(e.toString());
        }
    }

}
