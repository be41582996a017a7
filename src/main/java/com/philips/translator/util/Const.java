/*
 * Holds the external-storage folder for captured pictures, built once when FOLDERS loads.
 */
package com.philips.translator.util;

import android.os.Environment;

/**
 * 常量
 */
public class Const {

    public static class FOLDERS {
        /** 拍照图片保存目录（可写） */
        public static String PATH = Environment.getExternalStorageDirectory() + "/Translator/img/";
    }
}
