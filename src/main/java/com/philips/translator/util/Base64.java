/*
 * Decodes Base64 text to bytes with the platform decoder's DEFAULT flags.
 */
package com.philips.translator.util;

/**
 * Base64 解码（服务器返回的音频），交给 android.util.Base64 DEFAULT。
 */
public class Base64 {

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
