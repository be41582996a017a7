/*
 * Wraps a non-cancelable, titleless Dialog that shows an update description and two buttons.
 * show(desc) fills in the text and displays the dialog. The confirm button calls the registered
 * DownDialogListener and then closes the dialog, while the other button only closes it.
 */
package com.philips.translator.util.updateapk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.philips.translator.R;
import com.philips.translator.view.MyButton;

public class DownApkDialog {
    private Dialog dialog;
    Context context;
    private TextView tv_desc_update;
    MyButton btn_no, btn_dialog_yes;

    public DownApkDialog(Context context) {
        this.context = context;
        if (dialog == null) {
            dialog = new Dialog(context, R.style.MyDialog);
        }
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_down_apk, null);
        dialog.setContentView(view);
        // With cancel disabled, the back key does not close the dialog, so only the two buttons
        // can dismiss it.
        dialog.setCancelable(false);
        tv_desc_update = (TextView) view.findViewById(R.id.tv_desc_update);
        btn_no = (MyButton) view.findViewById(R.id.btn_dialog_no);
        btn_dialog_yes = (MyButton) view.findViewById(R.id.btn_dialog_yes);
        // The confirm handler calls listener directly, so setOnDialogClickListener has to be
        // called before the user can press this button.
        btn_dialog_yes.setOnChangeListener(new MyButton.OnChangeListener() {
            @Override
            public void onChange(View v) {
                //点击了确定 开始下载
                listener.dialogOkClick();
                dissmiss();
            }
        });
        btn_no.setOnChangeListener(new MyButton.OnChangeListener() {
            @Override
            public void onChange(View v) {
                //不下载了
                dissmiss();
            }
        });
    }

    public void show(String desc) {
        tv_desc_update.setText(desc);
        dialog.show();
    }


    public void dissmiss() {
        if (dialog == null) {
            return;
        }

        if (dialog.isShowing()) dialog.dismiss();
    }


    //dialog点击事件
    public interface DownDialogListener {
        void dialogOkClick();
    }

    DownDialogListener listener;

    public void setOnDialogClickListener(
            final DownDialogListener listener) {
        this.listener = listener;
    }

}
