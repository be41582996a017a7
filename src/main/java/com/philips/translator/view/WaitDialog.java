package com.philips.translator.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.philips.translator.R;

/**
 * Modal progress dialog with one line of text. The Dialog is built on first use, so views may
 * create one without ever showing it.
 */
public class WaitDialog {
    private Context mContext;
    private Dialog mDialog;
    private TextView mTvMsg;
    private boolean mCancel = true;

    public WaitDialog(Context context) {
        this.mContext = context;
    }

    private Dialog getDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_wait_dialog, null);
            mTvMsg = (TextView) view.findViewById(R.id.wait_dialog_msg);
            mDialog.setContentView(view);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            mDialog.setCancelable(mCancel);
            mDialog.setCanceledOnTouchOutside(false);
        }
        return mDialog;
    }

    /**
     * Shows the dialog with msg; when it is already showing only the text changes.
     */
    public void showDialog(String msg) {
        Dialog dialog = getDialog();
        mTvMsg.setText(msg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setText(String msg) {
        getDialog();
        mTvMsg.setText(msg);
    }

    //false = 返回键不能关闭
    public void setCancel(boolean cancel) {
        mCancel = cancel;
        if (mDialog != null) {
            mDialog.setCancelable(cancel);
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }
}
