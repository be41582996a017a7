package com.philips.translator.domain;

import java.util.List;

/**
 * 百度文字识别结果（Gson 映射）。
 */
public class BaiduOcrInfo {
    public int words_result_num;
    public List<WordsResultBean> words_result;

    public static class WordsResultBean {
        public LocationBean location;

        public static class LocationBean {
            public int left;
            public int top;
            public int height;
        }
    }
}
