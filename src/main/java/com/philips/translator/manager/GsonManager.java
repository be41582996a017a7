package com.philips.translator.manager;

import com.google.gson.Gson;

/**
 * 全局共用的 Gson
 */
public class GsonManager {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
