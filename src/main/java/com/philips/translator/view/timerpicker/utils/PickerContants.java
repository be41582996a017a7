/*
 * Shared picker bounds and a two-digit zero-padded number format.
 */
package com.philips.translator.view.timerpicker.utils;

public class PickerContants {
    /**
     * Pads single digits, so 5 formats as 05.
     */
    public static final String FORMAT = "%02d";

    public static final int DEFAULT_MIN_YEAR = 2017;
    public static final int YEAR_COUNT = 50;
    
    public static final int MIN_MONTH = 1;
    public static final int MAX_MONTH = 12;

    /**
     * No maximum day is fixed here, since it varies by month.
     */
    public static final int MIN_DAY = 1;

    public static final int MIN_HOUR = 0;
    public static final int MAX_HOUR = 23;

    public static final int MIN_MINUTE = 0;
    public static final int MAX_MINUTE = 59;
}
