/*
 * Shows a recognised text and its translation in a popup dropped below an anchor view, with
 * buttons to close it and to speak the translation. show first runs dismiss, which closes the wait
 * dialog and stops any speech, then fills both text views and displays the popup. It also keeps
 * the strings so a long press can copy them. The close button tells the optional listener before
 * dismissing, and the horn button passes the shown translation, the wait dialog and the stored OCR
 * setting to HornView.play.
 */
package com.philips.translator.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.philips.translator.R;
import com.philips.translator.manager.TTSManager;
import com.philips.translator.util.SharedPerManager;

/**
 * 翻译结果界面
 */
public class TranPopu implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Created once in the constructor and reused by every show and dismiss.
     */
    PopupWindow popupWindow;
    TextView mEtResult;
    TextView mTvTranslate;
    ImageView mIvClean;
    HornView mIvHorn;
    /**
     * Last strings passed to show; a long press copies these rather than the text views' current
     * contents.
     */
    private String mResult;
    private String mTranslate;

    private View mDown;
    private Context mContext;
    private ClipboardManager mCm;
    private TranPopuListener mListener;
    private WaitDialog mWaitDialog;

    public interface TranPopuListener {
        public void onExit();
    }

    public void setTouchInterceptor(View.OnTouchListener interceptor) {
        popupWindow.setTouchInterceptor(interceptor);
    }


    /**
     * Without a listener the close button only dismisses.
     */
    public TranPopu(Context context, View view) {
        this(context, view, null);
    }

    public TranPopu(Context context, View view, TranPopuListener listener) {
        mContext = context;
        mDown = view;
        mCm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        mListener = listener;

        // One wait dialog per popup, handed to HornView.play and closed by every dismiss.
        mWaitDialog = new WaitDialog(mContext);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.popu_smear, null);
        //绑定布局
        popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        initView(contentView);

        // Outside touches do not dismiss the popup and it never takes focus, so keys and the soft
        // keyboard stay with the window behind; it closes only through dismiss.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }


    private void initView(View contentView) {
        mEtResult = (TextView) contentView.findViewById(R.id.ps_tv_result);
        mTvTranslate = (TextView) contentView.findViewById(R.id.ps_tv_translate);
        mIvClean = (ImageView) contentView.findViewById(R.id.ps_iv_clean);
        mIvHorn = (HornView) contentView.findViewById(R.id.ps_iv_horn);

        mIvHorn.setOnClickListener(this);
        mIvClean.setOnClickListener(this);
        mEtResult.setFocusable(true);
        mTvTranslate.setFocusable(true);
        mEtResult.setOnLongClickListener(this);
        mTvTranslate.setOnLongClickListener(this);
    }

    /**
     * Hiding uses the view's window token, so the view should be attached; SHOW_FORCED keeps the
     * keyboard up until it is hidden explicitly.
     */
    public void isShowKey(View view, boolean isShow) {
        InputMethodManager input = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            input.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void show(String result, String trans) {
        // Closes any popup already open and stops speech of the previous translation before the
        // new texts go in.
        dismiss();
        mResult = result;
        mTranslate = trans;
        mEtResult.setText(result);
        mTvTranslate.setText(trans);
        if (popupWindow != null) {
            // Anchored under mDown and stretched to full width by the MATCH_PARENT layout.
            popupWindow.showAsDropDown(mDown);
        }
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void dismiss() {
        // Runs even when the popup is not showing, so callers can use it just to stop speech and
        // close the wait dialog.
        mWaitDialog.dismiss();
        TTSManager.getInstance().stopSpeak();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ps_iv_clean:
                // The listener is told before dismiss runs, while the popup may still be showing.
                if (mListener != null) {
                    mListener.onExit();
                }
                dismiss();
                break;
            case R.id.ps_iv_horn:
                // Read on each tap, so a changed setting takes effect on the next playback.
                int type = SharedPerManager.getOcrRight();
                mIvHorn.play(mWaitDialog, mTvTranslate.getText().toString(), type);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.ps_tv_result:
                //复制原文
                mCm.setPrimaryClip(ClipData.newPlainText(null, mResult.trim()));
                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ps_tv_translate:
                //复制译文
                mCm.setPrimaryClip(ClipData.newPlainText(null, mTranslate.trim()));
                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                break;
        }
        // Returns true for either view so the long press is consumed and no click follows it.
        return true;
    }
}
