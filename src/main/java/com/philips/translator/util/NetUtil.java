/*
 * Reports whether the device currently has a connected network.
 */
package com.philips.translator.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtil {

    /** 有已连接的网络时返回 true（需要 ACCESS_NETWORK_STATE）。 */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network, as in airplane mode, counts as offline; isConnected says a link
        // is up, not that a server answers.
        return info != null && info.isConnected();
    }
}
