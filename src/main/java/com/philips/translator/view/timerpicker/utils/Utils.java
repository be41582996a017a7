/*
 * Static helpers for comparing a calendar against a partial date prefix and for hiding several
 * views at once.
 */
package com.philips.translator.view.timerpicker.utils;

import android.view.View;

import com.philips.translator.view.timerpicker.data.WheelCalendar;

public class Utils {
    /**
     * Compares the leading fields year, month, day and hour against one to four values, in that
     * order; minutes are never compared. For example, values (2020, 3) match any calendar in March
     * 2020.
     */
    public static boolean isTimeEquals(WheelCalendar chosenCal, int... values){
        switch (values.length){
            case 1:
                if (chosenCal.year != values[0]) return false;
                break;
            case 2:
                if (chosenCal.year != values[0] ||
                        chosenCal.month != values[1]) return false;
                break;
            case 3:
                if (chosenCal.year != values[0] ||
                        chosenCal.month != values[1] ||
                        chosenCal.day != values[2]) return false;
                break;
            case 4:
                if (chosenCal.year != values[0] ||
                        chosenCal.month != values[1] ||
                        chosenCal.day != values[2] ||
                        chosenCal.hour != values[3]) return false;
                break;
            // Zero values, or more than four, always give false.
            default:
                return false;
        }
        return true;
    }
    
    
    /**
     * hide the views
     * @param views  It's can be more than one
     */
    public static void hideViews(View... views)
    {
    	// GONE views also give up their layout space.
    	for(int i = 0 ;i < views.length ;i++)
    	{
    		views[i].setVisibility(View.GONE);
    	}
    }
}
