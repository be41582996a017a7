/*
 * Stand-in for the Yalantis camera module's com.yalantis.cameramodule.ManagerInitializer (the module
 * is not served by any registry): keeps the application context for the module.
 */
package com.yalantis.cameramodule;

import android.content.Context;

public enum ManagerInitializer {
    i;

    private Context mContext;

    public void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
