/*
 * Enumerates six picker field layouts, such as year-month-day or hours-minutes.
 */
package com.philips.translator.view.timerpicker.data;

public enum Type {
    ALL,YEAR_MONTH_DAY,HOURS_MINS,MONTH_DAY_HOUR_MIN,YEAR_MONTH,YEAR;
}
