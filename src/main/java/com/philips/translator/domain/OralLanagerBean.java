package com.philips.translator.domain;

import java.util.List;

/**
 * 口语目录 oral.txt：{"alldata":[{"type":..,"data":[{"name":..,"data":..,"url":..}]}]}（Gson 映射）。
 */
public class OralLanagerBean {
    private List<OralLanagerBean> alldata;
    private String type;
    private List<DataBean> data;

    public List<OralLanagerBean> getAlldata() {
        return alldata;
    }

    public String getType() {
        return type;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String data;
        private String url;

        public String getName() {
            return name;
        }

        public String getData() {
            return data;
        }

        public String getUrl() {
            return url;
        }
    }
}
