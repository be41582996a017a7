/*
 * Wraps an AlertDialog in which the user fills several separate fields. On the positive button, it
 * hands the caller the field values joined with colons. The result starts from the fields' initial
 * values and is rebuilt on every text change, so the button always reports the current contents.
 */
package com.philips.translator.view;

import android.content.Context;
import android.view.View;

import com.philips.sheetdialog.AlertDialog;
import com.philips.sheetdialog.InputCallBack;
import com.philips.sheetdialog.MacEditText;

public class InputDialog {
    private AlertDialog mDialog;
    private Context mContext;
    private String mResult;

    public InputDialog(Context context){
        this.mContext=context;
        mDialog=new AlertDialog(mContext).builder();
    }
    public void showInput(String title, final InputCallBack callBack){
        // Clears any result left over from an earlier showInput on the same dialog.
        mResult="";
        mDialog.setTitle(title);
        String macStr[]=mDialog.setMacInput(new MacEditText.SuperTextWatcher() {
            @Override
            public void afterTextChanged(String[] array) {
                mResult=arrayToStr(array);
            }
        });

        mDialog.setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onInputCallBack(mResult);
            }
        });
        // Seeds the result from the fields' starting values, so pressing the button with no edits
        // still returns them.
        mResult=arrayToStr(macStr);
        mDialog.show();
    }
    /**
     * Joins the array with ":" between entries: {"AA","BB","CC"} gives "AA:BB:CC", and an empty
     * array gives "". A null array throws NullPointerException.
     */
    public String arrayToStr(String array[]){
        StringBuffer stringBuffer=new StringBuffer();
        if (array.length>0){
            for (int i=0;i<array.length;i++){
                stringBuffer.append(array[i]);
                if (i!=array.length-1){
                    stringBuffer.append(":");
                }
            }
            return stringBuffer.toString();
        }
        return "";
    }

}
