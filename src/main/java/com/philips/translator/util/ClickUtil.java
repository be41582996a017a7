/*
 * inRangeOfView reports whether a touch point lies within a view's bounds by comparing the event's
 * x and y against the view's window position plus its width and height; points on the edges count
 * as inside.
 */
package com.philips.translator.util;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ClickUtil {

    public static boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        Log.i("view----------","x----"+x+"y----"+y);
        Log.i("view----------","ex----"+ev.getX()+"---ey"+ev.getY());
        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y || ev.getY() > (y + view.getHeight())) {
            return false;
        } else {
            return true;
        }
    }
}
