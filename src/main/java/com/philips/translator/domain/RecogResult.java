package com.philips.translator.domain;

import org.json.JSONObject;

/**
 * 百度语音识别回调参数（JSON：error, sub_error, desc, result_type, best_result）。
 */
public class RecogResult {
    private int error = -1;
    private int subError = -1;
    private String desc;
    private String resultType;
    private String bestResult;

    /** 解析不了时返回 error = -1 的空结果，不抛异常 */
    public static RecogResult parseJson(String json) {
        RecogResult result = new RecogResult();
        try {
            JSONObject obj = new JSONObject(json);
            result.error = obj.optInt("error", -1);
            result.subError = obj.optInt("sub_error", -1);
            result.desc = obj.optString("desc", "");
            result.resultType = obj.optString("result_type", "");
            result.bestResult = obj.optString("best_result", "");
        } catch (Exception ignored) {
        }
        return result;
    }

    public int getError() {
        return error;
    }

    public int getSubError() {
        return subError;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isFinalResult() {
        return "final_result".equals(resultType);
    }

    public boolean isPartialResult() {
        return "partial_result".equals(resultType);
    }

    public String getBestResult() {
        return bestResult;
    }
}
