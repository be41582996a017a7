package com.philips.translator.ui;

import android.content.Context;

import com.philips.translator.view.MyToastView;

/**
 * 自定义样式的 Toast（同 MyToastView）
 */
public enum CustomToast {
    INSTANCE;

    public void showToast(Context context, String msg) {
        MyToastView.getInstance().Toast(context, msg);
    }
}
