/*
 * Calls the Baidu translation HTTP API. getTransResult builds the query parameters, including a
 * salt and an MD5 signature; get turns them into a URL-encoded GET URL, sends it through
 * OkHttpManager and decodes the response JSON with Gson. A body carrying error_code is turned into
 * a readable message by getErrorMsg. Otherwise each translated segment's dst is joined with
 * newlines and passed to BaiduTranCallBack.onSuccess together with the decoded segment list.
 * Transport failures, body read failures, empty bodies and malformed JSON all end in onError.
 * appid and securityKey are shared static state read by buildParams on every request.
 */
package com.philips.translator.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.philips.translator.domain.BaiduError;
import com.philips.translator.domain.BaiduTranInfo;
import com.philips.translator.manager.OkHttpManager;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaiduTranUtil {


    /**
     * Base endpoint; all query parameters are appended to it by getUrlWithQueryString.
     */
    private static final String TRANS_API_HOST = "http://api.fanyi.baidu.com/api/trans/vip/translate";
    private static String appid = "YOUR_APP_ID";
    private static String securityKey = "YOUR_SECURITY_KEY";


    public static void getTransResult(String query, String from, String to, BaiduTranCallBack baiduTranCallBack) {
        // Parameters are built per call, so each request gets a fresh salt and signature.
        Map<String, String> params = buildParams(query, from, to);
        get(params, baiduTranCallBack);

    }

    /**
     * 构建请求参数
     *
     * @param query
     * @param from
     * @param to
     * @return
     */
    private static Map<String, String> buildParams(String query, String from, String to) {
        // HashMap keeps no fixed order, so the parameters may appear in any order in the final
        // URL.
        Map<String, String> params = new HashMap<String, String>();
        params.put("q", query);
        params.put("from", from);
        params.put("to", to);
        params.put("appid", appid);

        // 盐值（当前时间戳）
        String salt = String.valueOf(System.currentTimeMillis());
        // The salt is the current time in milliseconds as decimal text; the same string also goes
        // into the signature below.
        params.put("salt", salt);

        // 签名
        String src = appid + query + salt + securityKey; // 加密前的原文
        // The signed text is appid, query, salt and key concatenated in that order, using the
        // unencoded query; URL encoding is applied only later, when the URL is built.
        params.put("sign", MD5.md5(src));

        return params;
    }


    public static void get(Map<String, String> params, final BaiduTranCallBack baiduTranCallBack) {
        String urlWithQueryString = getUrlWithQueryString(TRANS_API_HOST, params);
        Log.e("BaiduTranUtil", "开始翻译请求===:" + urlWithQueryString);
        OkHttpManager.getInstance().getUrl(urlWithQueryString, new OkHttpManager.HttpCallBack() {
            @Override
            public void onSuccess(Response response) {
                ResponseBody body = response.body();
                Log.e("BaiduTranUtil", "===请求成功:" + (body == null));
                try {
                    // Reads the whole body as text; an IOException here is reported as a server
                    // request error below.
                    String json = body.string();

                    Log.e("BaiduTranUtil", "===:" + json);
                    if (TextUtils.isEmpty(json)) {
                        baiduTranCallBack.onError("未找到结果");
                        return;
                    }
                    Gson gson = new Gson();
                    try {

                        // The JSON is first decoded as BaiduError. A non-null error_code marks an
                        // error reply; otherwise the same text is decoded again as BaiduTranInfo.
                        BaiduError error = gson.fromJson(json, BaiduError.class);
                        if (error.error_code != null) {
                            Log.e("BaiduTranUtil", "====开始错误信息序列化");
                            String errorCode = error.error_code;
                            String errorMsg = getErrorMsg(errorCode);
                            baiduTranCallBack.onError(errorMsg);
                        } else {
                            Log.e("BaiduTranUtil", "====开始结果序列化");
                            BaiduTranInfo baiduTranInfo = gson.fromJson(json, BaiduTranInfo.class);
                            StringBuffer stringBuffer=new StringBuffer();
                            // Each segment's dst becomes one line, so two segments "Hello" and
                            // "World" give "Hello\nWorld\n".
                            for (BaiduTranInfo.TransResultBean transResultBean:baiduTranInfo.trans_result) {
                                stringBuffer.append(transResultBean.dst);
                                stringBuffer.append("\n");
                            }
                            baiduTranCallBack.onSuccess(stringBuffer.toString(),baiduTranInfo.trans_result);
                        }
                    } catch (JsonSyntaxException e) {
                        // Only JsonSyntaxException is caught here; malformed JSON is reported as
                        // no result found.
                        baiduTranCallBack.onError("未找到结果");
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    baiduTranCallBack.onError("请求服务器异常");
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Exception e) {
                // Network-level failures from OkHttpManager give the same message as a failed body
                // read.
                baiduTranCallBack.onError("请求服务器异常");
                Log.e("BaiduTranUtil", "请求错误");
            }
        });


    }

    /**
     * 获取错误信息提示
     *
     * @param errorCode
     * @return
     */
    public static String getErrorMsg(String errorCode) {
        // Default message for any code not listed below, including null.
        String errorMsg = "翻译异常，请重试";
        if ("52001".equals(errorCode)) {
            errorMsg = "请求超时，请重试";
        } else if ("52002".equals(errorCode)) {
            errorMsg = "系统错误，请重试";
        } else if ("54003".equals(errorCode)) {
            errorMsg = "频率太高了，请慢一点";
        } else if ("58001".equals(errorCode)) {
            errorMsg = "译文语言不支持";
        }
        return errorMsg;
    }

    /**
     * 得到最终URL地址
     *
     * @param url
     * @param params
     * @return
     */
    public static String getUrlWithQueryString(String url, Map<String, String> params) {
        // With null params the base URL is returned unchanged, with no '?' added.
        if (params == null) {
            return url;
        }

        StringBuilder builder = new StringBuilder(url);
        // Picks the separator so that a URL which already has a query string is extended with '&'
        // instead of a second '?'.
        if (url.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }

        int i = 0;
        for (String key : params.keySet()) {
            String value = params.get(key);
            // Entries with null values are skipped entirely, so their key does not appear in the
            // URL.
            if (value == null) { // 过滤空的key
                continue;
            }

            // i counts written pairs rather than visited keys, so a skipped first entry does not
            // cause a leading '&'.
            if (i != 0) {
                builder.append('&');
            }

            builder.append(key);
            builder.append('=');
            // Only values are encoded; keys are appended as they are.
            builder.append(encode(value));

            i++;
        }

        return builder.toString();
    }


    /**
     * Closes the resource if it is present and only logs an IOException from close.
     */
    protected static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }

        try {
            // URLEncoder uses form encoding, so "a b" becomes "a+b" and non-ASCII text becomes
            // UTF-8 percent escapes.
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Falls back to the raw, unencoded value if UTF-8 is reported as unsupported.
            return value;
        }
    }

    public interface BaiduTranCallBack {
        /**
         * result is the newline-joined translation text; transResult is the decoded segment list
         * it was built from.
         */
        public void onSuccess(String result, List<BaiduTranInfo.TransResultBean> transResult);

        public void onError(String error);
    }
}
