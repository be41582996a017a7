package com.philips.translator.domain;

import java.util.List;

/**
 * 服务器对话记录（VtlRec serchAim）的 Gson 映射。
 */
public class RecHistoryInfo {
    public int Code;
    public List<DataBean> Data;

    public static class DataBean {
        /** 毫秒时间戳（数字或空） */
        public String TimeStampMs;
        public String UserTalk;
        public String Translation;
        /** "1" 为右边 */
        public String LangeType;
        public int iFrom;
        public int iTo;
    }
}
