package com.philips.translator.domain;

/**
 * 百度翻译错误 {"error_code":..,"error_msg":..}（Gson 映射）。
 */
public class BaiduError {
    public String error_code;
}
