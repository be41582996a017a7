/*
 * Computes the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.philips.translator.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5：UTF-8 字节的 32 位小写十六进制摘要（百度翻译 sign 等）。
 */
public class MD5 {

    public static String md5(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte gives two nibbles; masking with 0xf drops sign extension, so byte 0xA5
                // (-91) yields "a5".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
