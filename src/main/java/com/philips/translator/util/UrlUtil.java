/*
 * Builds GET URLs for the translator back end by appending query parameters to BASE_URL plus an
 * endpoint name. Every builder except getRequestTypeUrl goes through getHttpBaseUrl. That method
 * adds the action, an MD5 sign over KEY and the current Unix time in seconds, and the same time
 * value, so the server can recompute the sign. Most parameter values are appended as given; only
 * userTalk and translation are URL-encoded.
 */
package com.philips.translator.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtil {
    /**
     * 基地址。手动拼写
     */
    public final static String BASE_URL = "http://api.translator.example:6688/ReManSmFrame/VtlMac/";
    /**
     * 用户信息接口
     */
    public final static String TYPE_USERINFO = "UserInfo.ashx?";//自动登入
    /**
     * Each endpoint name ends with "?", so getHttpBaseUrl can append "action=" directly.
     */
    public final static String TYPE_DEVICE = "DeviceInfo.ashx?";//绑定硬件
    public final static String TYPE_SMS = "VtlGetSmsCode.ashx?";//获取验证码
    public final static String TYPE_VTLREC = "VtlRec.ashx?";//语音翻译
    public final static String TYPE_STATISTICS = "TranStatistics.ashx?";//统计翻译
    public final static String TYPE_UPLOAD = "UploadInfo.ashx?";//上传文件

    /**
     * 根据时间和秘钥混淆成的key，做校验使用，用的MD5
     */
    public static final String KEY = "YOUR_API_KEY";

    /**
     * 拼接MD5的用户信息url
     *
     * @return
     */
    public static String getHttpBaseUrl(String type, String actionType) {
        String baseUrl = BASE_URL + type;
        //传入要访问的接口的具体参数
        baseUrl = baseUrl + "action=" + actionType;
        long curTime = System.currentTimeMillis() / 1000;
        // sign and time must come from the same curTime: with curTime 1234, the URL carries
        // sign=MD5(KEY + "1234") and time=1234.
        baseUrl = baseUrl + "&sign=" + MD5Util.string2MD5(KEY + curTime);
        baseUrl = baseUrl + "&time=" + curTime;
        return baseUrl;
    }

    /**
     * 获取检测认证地址
     */
    public static String getCheckBindUrl(String imei) {
        // The bind, unbind, query and update builders below reuse the device endpoint with
        // different actions, all keyed on the IMEI.
        String baseUrl = getHttpBaseUrl(TYPE_DEVICE, "qbphone");
        baseUrl = baseUrl + "&imei=" + imei;
        return baseUrl;
    }

    /**
     * 获取验证码地址
     */
    public static String getMsgCodeUrl(String phone) {
        String baseUrl = getHttpBaseUrl(TYPE_SMS, "getcode");
        baseUrl = baseUrl + "&Mobile=" + phone;
        return baseUrl;
    }

    /**
     * 获取增加录音结果地址
     */
    public static String getAddRecUrl(String btMac, String userTalk, String translation, int langeType, int iFrom, int iTo) {
        String baseUrl = getHttpBaseUrl(TYPE_VTLREC, "addRec");
        String phone = SharedPerManager.getUserName();
        // An empty Bluetooth MAC or an empty stored user name makes the method return "" instead
        // of a URL, so callers must check for it.
        if (TextUtils.isEmpty(btMac) || TextUtils.isEmpty(phone)) {
            return "";
        }
        // "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
        String finalMac = btMac.replaceAll(":", "").toUpperCase();
        baseUrl = baseUrl + "&phone=" + phone;
        baseUrl = baseUrl + "&btMac=" + finalMac;
        // Uri.encode keeps spaces, & and = in the free text from breaking the query.
        baseUrl = baseUrl + "&userTalk=" + Uri.encode(userTalk);
        baseUrl = baseUrl + "&translation=" + Uri.encode(translation);
        baseUrl = baseUrl + "&langeType=" + langeType;
        // This timestamp is in milliseconds, unlike the seconds-based time.
        baseUrl = baseUrl + "&timeStampMs=" + System.currentTimeMillis();
        baseUrl = baseUrl + "&iFrom=" + iFrom;
        baseUrl = baseUrl + "&iTo=" + iTo;
        return baseUrl;
    }

    /**
     * 获取历史聊天结果地址
     */
    public static String getQueryRecUrl(String btMac) {
        String baseUrl = getHttpBaseUrl(TYPE_VTLREC, "serchAim");
        String phone = SharedPerManager.getUserName();
        // Returns "" under the same conditions as getAddRecUrl.
        if (TextUtils.isEmpty(btMac) || TextUtils.isEmpty(phone)) {
            return "";
        }
        String finalMac = btMac.replaceAll(":", "").toUpperCase();
        baseUrl = baseUrl + "&phone=" + phone;
        baseUrl = baseUrl + "&btMac=" + finalMac;
        return baseUrl;
    }

    /**
     * 获取反馈地址信息url
     *
     * @return
     */
    public static String getFeedBackUrl(String content, String phone) {
        String baseUrl = getHttpBaseUrl(TYPE_USERINFO, "feedBackSubmit");
        // An empty phone is replaced by a fixed eleven-digit placeholder, the same one
        // getUploadSoundUrl uses.
        phone = TextUtils.isEmpty(phone) ? "88888888888" : phone;
        baseUrl = baseUrl + "&text=" + content;
        baseUrl = baseUrl + "&Mobile=" + phone;
        return baseUrl;
    }

    /**
     * 获取自动登入url
     */
    public static String getAutoLoginUrl(String imei) {
        String baseUrl = getHttpBaseUrl(TYPE_USERINFO, "regAndLogin");
        // The IMEI goes in the Mobile parameter. getLoginUrl uses the same regAndLogin action and
        // adds VerifyCode.
        baseUrl = baseUrl + "&Mobile=" + imei;
        return baseUrl;
    }

    /**
     * 获取登入url
     */
    public static String getLoginUrl(String phone, String verifyCode) {
        String baseUrl = getHttpBaseUrl(TYPE_USERINFO, "regAndLogin");
        baseUrl = baseUrl + "&Mobile=" + phone;
        baseUrl = baseUrl + "&VerifyCode=" + verifyCode;
        return baseUrl;
    }

    /**
     * 获取上传文件url
     */
    public static String getUploadSoundUrl(String phone) {
        phone = TextUtils.isEmpty(phone) ? "88888888888" : phone;
        String baseUrl = getHttpBaseUrl(TYPE_UPLOAD, "sound");
        baseUrl = baseUrl + "&Mobile=" + phone;
        baseUrl = baseUrl + "&format=" + "wav";
        long curTime = System.currentTimeMillis();
        // TimeStampMs is in milliseconds and is sent alongside the seconds-based time from
        // getHttpBaseUrl.
        baseUrl = baseUrl + "&TimeStampMs=" + curTime;
        return baseUrl;
    }

    /**
     * 获取设备列表url
     *
     * @return
     */
    public static String getDevicesUrl(String imei) {
        String baseUrl = getHttpBaseUrl(TYPE_DEVICE, "query");
        baseUrl = baseUrl + "&imei=" + imei;
        return baseUrl;
    }

    /**
     * 获取绑定Url
     */
    public static String getBindUrl(String imei, String phone) {
        String baseUrl = getHttpBaseUrl(TYPE_DEVICE, "binder");
        baseUrl = baseUrl + "&imei=" + imei;
        baseUrl = baseUrl + "&phone=" + phone;
        return baseUrl;
    }

    /**
     * 获取解绑Url
     */
    public static String getUnBindUrl(String imei) {
        String baseUrl = getHttpBaseUrl(TYPE_DEVICE, "unbinder");
        baseUrl = baseUrl + "&imei=" + imei;
        return baseUrl;
    }


    /**
     * 获取更新状态Url
     */
    public static String getUpdateUrl(String imei, String phone, long startTime, long endTime) {
        // Start and end arrive in milliseconds and are truncated to seconds, so 90500 becomes 90.
        startTime = startTime / 1000;
        endTime = endTime / 1000;
        String baseUrl = getHttpBaseUrl(TYPE_DEVICE, "update");
        baseUrl = baseUrl + "&imei=" + imei;
        baseUrl = baseUrl + "&phone=" + phone;
        baseUrl = baseUrl + "&starttime=" + startTime;
        baseUrl = baseUrl + "&endtime=" + endTime;
        return baseUrl;
    }

    /**
     * 统计的Url
     *
     * @param imei
     * @param contentType 0：文本翻译    其他：拍照翻译
     * @param type        语言类型的位置信息，对应语言数组中的位置
     * @return
     */
    public static String getstaticsUrl(String imei, String methodType, int type, int contentType) {
        String baseUrl = getHttpBaseUrl(TYPE_STATISTICS, methodType);
        baseUrl = baseUrl + "&imei=" + imei;
        // methodType must be non-null. Any action other than the three handled here adds only
        // imei, with no contsNum.
        if (methodType.equals("setTextAndPhotos")) {//统计拍照翻译与文本翻译
            if (contentType == 0) {//文本翻译
                MyLog.i("UrlUtil", "-----------文本翻译-----------");
                // Text translation sends the language position followed by 0, so type 3 gives
                // contsNum=3,0; photo translation always sends 0,1.
                baseUrl = baseUrl + "&contsNum=" + type + ",0";
            } else {//拍照翻译
                MyLog.i("UrlUtil", "-----------拍照翻译-----------");
                baseUrl = baseUrl + "&contsNum=0,1";
            }
        } else if (methodType.equals("setVoiceRecogs") || methodType.equals("setVoiceBrdts")) {//统计语音识别与TTS播报
            if (methodType.equals("setVoiceRecogs")) {
                MyLog.i("UrlUtil", "-----------语音识别-----------");
            } else {
                MyLog.i("UrlUtil", "-----------TTS播报-----------");
            }
            // Voice statistics send twelve comma-separated counters containing a single 1. The
            // slot order differs from the type numbers: types 0–4 fill slots 1–5, 7 fills slot 6,
            // 5 slot 7, 8 slot 8, 6 slot 9, 9 slot 10 and 11 slot 11. Every other type, 10 and
            // negatives included, fills slot 12.
            if (type == 0) {//中文
                baseUrl = baseUrl + "&contsNum=1,0,0,0,0,0,0,0,0,0,0,0";
                MyLog.i("UrlUtil", "中文");
            } else if (type == 1) {//英语
                baseUrl = baseUrl + "&contsNum=0,1,0,0,0,0,0,0,0,0,0,0";
                MyLog.i("UrlUtil", "英文");
            } else if (type == 2) {//日语
                baseUrl = baseUrl + "&contsNum=0,0,1,0,0,0,0,0,0,0,0,0";
                MyLog.i("UrlUtil", "日语");
            } else if (type == 3) {//韩语
                baseUrl = baseUrl + "&contsNum=0,0,0,1,0,0,0,0,0,0,0,0";
                MyLog.i("UrlUtil", "韩语");
            } else if (type == 4) {//法语
                baseUrl = baseUrl + "&contsNum=0,0,0,0,1,0,0,0,0,0,0,0";
                MyLog.i("UrlUtil", "法语");
            } else if (type == 7) {//西班牙语
                baseUrl = baseUrl + "&contsNum=0,0,0,0,0,1,0,0,0,0,0,0";
                MyLog.i("UrlUtil", "西班牙语");
            } else if (type == 5) {//俄语
                baseUrl = baseUrl + "&contsNum=0,0,0,0,0,0,1,0,0,0,0,0";
                MyLog.i("UrlUtil", "俄语");
            } else if (type == 8) {//葡萄牙语
                baseUrl = baseUrl + "&contsNum=0,0,0,0,0,0,0,1,0,0,0,0";
                MyLog.i("UrlUtil", "葡萄牙语");
            } else if (type == 6) {//德语
                baseUrl = baseUrl + "&contsNum=0,0,0,0,0,0,0,0,1,0,0,0";
                MyLog.i("UrlUtil", "德语");
            } else if (type == 9) {//意大利语
                baseUrl = baseUrl + "&contsNum=0,0,0,0,0,0,0,0,0,1,0,0";
                MyLog.i("UrlUtil", "意大利语");
            } else if (type == 11) {//泰语
                baseUrl = baseUrl + "&contsNum=0,0,0,0,0,0,0,0,0,0,1,0";
                MyLog.i("UrlUtil", "泰语");
            } else {//其他语言
                baseUrl = baseUrl + "&contsNum=0,0,0,0,0,0,0,0,0,0,0,1";
                MyLog.i("UrlUtil", "其他语言");
            }
        }
        // The full URL, sign and time included, is logged.
        MyLog.i("UrlUtil", "result：" + baseUrl);
        MyLog.i("UrlUtil", "-------------------------------------------");
        return baseUrl;
    }

    /**
     * 获取上传手机和硬件地址
     */
    public static String getImeiCodeUrl(String type, String phoneImei, String btImei) {
        // type is used as the action name here.
        String baseUrl = getHttpBaseUrl(TYPE_DEVICE, type);
        baseUrl = baseUrl + "&phImei=" + phoneImei;
        baseUrl = baseUrl + "&btImei=" + btImei;
        MyLog.i("UrlUtil", "result：" + baseUrl);
        return baseUrl;
    }

    /**
     * 获取类型URL
     */
    public static String getRequestTypeUrl() {
        // Uses its own host and a separate key literal, but the same sign-and-time scheme as
        // getHttpBaseUrl.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        String sign = MD5Util.string2MD5("YOUR_TYPE_KEY" + currentTimeMillis);
        String url = "http://stats.translator.example/Translate/Handler.ashx?action=isFTUsed" + "&sign=" + sign;
        url = url + "&time=" + currentTimeMillis;
        return url;
    }
}
