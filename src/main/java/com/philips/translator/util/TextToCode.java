/*
 * Converts text to and from a string of four-digit hexadecimal groups, one per UTF-16 char; both
 * directions return null for an empty input.
 */
package com.philips.translator.util;

public class TextToCode {

    /**
     * Decodes a string of 4-digit hex groups into the characters they encode.
     */
    public static String deUnicode(String Str) {
        String result = null, chunk = null;
        for (int i = 0; i < Str.length(); i++) {
            if (chunk == null){
                chunk = String.valueOf(Str.charAt(i));
            } else {
                chunk = chunk + Str.charAt(i);
            }

            // After every fourth character, the chunk is parsed as base 16 and cast to a char, so
            // "0041" gives 'A'. Trailing characters that do not fill a group are dropped.
            if (i % 4 == 3 && chunk != null) {
                if (result == null){
                    result = String.valueOf((char) Integer.valueOf(chunk,16).intValue());
                } else {
                    result = result + String .valueOf((char) Integer.valueOf(chunk,16).intValue());
                }
                chunk = null;
            }
        }
        return result;
    }

    /**
     * Encodes each character as a 4-digit upper-case hex group.
     */
    public static String enUnicode(String Str) {
        String result = null;
        for (int i = 0; i < Str.length(); i++) {
            if (i == 0){
                result = getHexString(Integer.toHexString(Str.charAt(i)).toUpperCase());
            } else {
                result = result + getHexString(Integer.toHexString(Str.charAt(i)).toUpperCase());
            }
        }
        return result;
    }

    /**
     * Left-pads with zeros to four digits, so "41" gets "00" and becomes "0041"; input of four or
     * more digits comes back unchanged.
     */
    private static String getHexString(String stringTemp) {
        String padding = "";
        for (int j = stringTemp.length(); j < 4; j++) {
            if (j == stringTemp.length())
                padding = "0";
            else
                padding = padding + "0";
        }

        stringTemp = padding + stringTemp;
        return stringTemp;
    }
}
