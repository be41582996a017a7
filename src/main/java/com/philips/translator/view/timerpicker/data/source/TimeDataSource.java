/*
 * Supplies a default calendar and, for each field, its allowed minimum and maximum given the
 * fields above it. So month depends on year, day on year and month, and so on down to minutes. The
 * isMin checks tell whether a chosen value sits at its lower bound.
 */
package com.philips.translator.view.timerpicker.data.source;

import com.philips.translator.view.timerpicker.data.WheelCalendar;

public interface TimeDataSource {
    WheelCalendar getDefaultCalendar();

    int getMinYear();
    int getMaxYear();
    boolean isMinYear(int year);

    int getMinMonth(int year);
    int getMaxMonth(int year);
    boolean isMinMonth(int year, int month);

    int getMinDay(int year, int month);
    int getMaxDay(int year, int month);
    boolean isMinDay(int year, int month, int day);

    int getMinHour(int year, int month, int day);
    int getMaxHour(int year, int month, int day);
    boolean isMinHour(int year, int month, int day, int hour);

    int getMinMinute(int year, int month, int day, int hour);
    int getMaxMinute(int year, int month, int day, int hour);

}
