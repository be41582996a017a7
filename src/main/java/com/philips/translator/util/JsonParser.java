/*
 * Turns server and SDK JSON replies into strings and beans: org.json reads the hand-parsed
 * formats, and GsonManager's Gson maps the oral-phrase and history files onto domain classes. Most
 * methods swallow parse errors and return an empty string, an empty list or null, while
 * parseDeviceInfo throws on malformed text and the two oral parsers catch nothing. The three
 * itgTrl getters each reparse the same reply through itgMsg, so callers can fetch text and audio
 * separately.
 */
package com.philips.translator.util;

import com.philips.translator.domain.AllOralDetailBean;
import com.philips.translator.domain.DeviceInfo;
import com.philips.translator.domain.OralLanagerBean;
import com.philips.translator.domain.RecHistoryInfo;
import com.philips.translator.manager.GsonManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 服务器/SDK 返回的 JSON 解析
 */
public class JsonParser {

    /**
     * DeviceInfo.ashx?action=query 的返回：
     * {"Code":0,"Msg":"","Data":{"Imei":"..","Mac":"00:11:22:AA:BB:CC","Type":"0"}}。
     * Code 不为 0、没有 Data 或 Data.Imei 与 deviceId 不同时返回 null；不是 JSON 时抛 JSONException。
     */
    public static DeviceInfo parseDeviceInfo(String deviceId, String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        // optInt accepts "0" as well as 0, and the -1 default makes a missing Code count as
        // failure.
        if (obj.optInt("Code", -1) != 0) return null;
        JSONObject data = obj.optJSONObject("Data");
        if (data == null) return null;
        String imei = data.optString("Imei", "");
        // Rejects a reply meant for another device; a missing Imei also fails this check against a
        // non-empty deviceId.
        if (!imei.equals(deviceId)) return null;
        DeviceInfo info = new DeviceInfo();
        info.dimei = imei;
        // isNull is true both for a missing key and for JSON null, so either becomes Java null
        // rather than optString's "null" text.
        info.mac = data.isNull("Mac") ? null : data.optString("Mac");
        info.type = data.isNull("Type") ? null : data.optString("Type");
        return info;
    }

    /** 翻译服务器返回 {"Code":"0","Msg":"..."} 中的 Msg；没有或解析失败时返回 ""，不为 null。 */
    public static String getGoogleMsg(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            return obj.isNull("Msg") ? "" : obj.optString("Msg", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** 讯飞听写结果：拼接 ws[].cw[0].w */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            // getJSONArray throws when ws or cw is missing; the catch keeps the words joined so
            // far, so a bad item cuts the text short instead of failing it.
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate of each word is taken, e.g. ws
                // [{cw:[{w:"你"}]},{cw:[{w:"好"}]}] gives "你好".
                ret.append(items.getJSONObject(0).optString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /** 口语目录 oral.txt */
    public static OralLanagerBean parseOralLanagerData(String json) {
        return GsonManager.getInstance().fromJson(json, OralLanagerBean.class);
    }

    /** 口语分类文件 */
    public static AllOralDetailBean parseOralData(String json) {
        return GsonManager.getInstance().fromJson(json, AllOralDetailBean.class);
    }

    /** 服务器对话记录；解析失败返回 null */
    public static RecHistoryInfo parseQueryRec(String json) {
        try {
            // Any Gson failure becomes null here, unlike the two oral parsers.
            return GsonManager.getInstance().fromJson(json, RecHistoryInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * itgTrl（识别+翻译+合成）返回，格式约定为：
     * {"Code":"0","Msg":{"SpTxt":"原文","TrlTxt":"译文","Audio":["<base64 mp3>", ...]}}
     */

    /** itgTrl 的识别原文，没有时返回 "" */
    public static String getGoogleSptxt(String json) {
        JSONObject msg = itgMsg(json);
        return msg == null ? "" : msg.optString("SpTxt", "");
    }

    /** itgTrl 的译文，没有时返回 "" */
    public static String getGoogleTrltxt(String json) {
        JSONObject msg = itgMsg(json);
        return msg == null ? "" : msg.optString("TrlTxt", "");
    }

    /** itgTrl 的合成音频（base64 mp3）列表，不为 null */
    public static ArrayList<String> getGoogleAudioArray(String json) {
        ArrayList<String> list = new ArrayList<String>();
        JSONObject msg = itgMsg(json);
        // A missing Msg or Audio leaves the list empty, so callers can iterate without a null
        // check.
        JSONArray arr = msg == null ? null : msg.optJSONArray("Audio");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                list.add(arr.optString(i));
            }
        }
        return list;
    }

    /**
     * Returns the Msg object, or null when the text is not JSON or Msg is not an object, such as
     * the plain-string Msg that getGoogleMsg reads.
     */
    private static JSONObject itgMsg(String json) {
        try {
            return new JSONObject(json).optJSONObject("Msg");
        } catch (Exception e) {
            return null;
        }
    }
}
