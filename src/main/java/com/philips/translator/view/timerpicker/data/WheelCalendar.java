/*
 * Breaks a millisecond timestamp into year, 1-based month, day, 24-hour hour and minute in the
 * default Calendar time zone. A timestamp of exactly zero instead sets the no-range flag and
 * leaves every field at zero.
 */
package com.philips.translator.view.timerpicker.data;

import java.util.Calendar;

public class WheelCalendar {

    public int year;
    public int month;//Jan is 1
    public int day;
    public int hour;
    public int minute;

    private boolean noRange;

    public WheelCalendar(long millis) {
        initData(millis);
    }

    private void initData(long millis){
        // Zero is the unset marker, so the epoch instant itself is never decomposed.
        if (millis == 0 ){
            noRange = true;
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(millis);
        this.year = calendar.get( Calendar.YEAR );
        this.month = calendar.get( Calendar.MONTH ) + 1;//Java month is 0-based, so real value must plus 1.
        this.day = calendar.get( Calendar.DAY_OF_MONTH );
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
    }

    public boolean isNoRange() {
        return noRange;
    }
}
