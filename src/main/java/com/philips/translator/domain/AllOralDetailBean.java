package com.philips.translator.domain;

import java.util.List;

/**
 * 口语分类文件：{"alldata":[{"name":..,"data":[{"title":..,"content":..}]}]}（Gson 映射）。
 */
public class AllOralDetailBean {
    private List<AllOralDetailBean> alldata;
    private String name;
    private List<OralDetailBean> data;

    public List<AllOralDetailBean> getAlldata() {
        return alldata;
    }

    public String getName() {
        return name;
    }

    public List<OralDetailBean> getData() {
        return data;
    }

    public static class OralDetailBean {
        private String title;
        private String content;

        public OralDetailBean(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
