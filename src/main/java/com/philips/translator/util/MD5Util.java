package com.philips.translator.util;

/**
 * 接口签名用的 MD5（小写十六进制），与 MD5.md5 相同。
 */
public class MD5Util {

    public static String string2MD5(String input) {
        return MD5.md5(input);
    }
}
