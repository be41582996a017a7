package com.philips.translator.domain;

import java.util.List;

/**
 * 百度翻译结果 {"from":..,"to":..,"trans_result":[{"src":..,"dst":..}]}（Gson 映射）。
 */
public class BaiduTranInfo {
    public List<TransResultBean> trans_result;

    public static class TransResultBean {
        public String dst;
    }
}
