/*
 * Lets the user mark a region on a photo in XfermodeView, then runs OCR and translation on it and
 * shows both texts in a popup. Each onResume reloads the image path from the intent, falling back
 * to AppInfo.OCR_PIC_PATH. It also reloads the saved source and target language indexes and their
 * flag icons. When the view reports a finished cut through touchBackUrl, ocr() runs the shared
 * OcrTranslateRunnable on the thread pool against XfermodeView.TEMP_PATH; the "all" button points
 * it at the whole picture instead. Progress and results return through mOcrCallBack, which drives
 * the WaitDialog, the TranPopu and the hint bar mLlMsg.
 */
package com.philips.translator.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.config.AppInfo;
import com.philips.translator.impl.OcrCallBack;
import com.philips.translator.runn.OcrTranslateRunnable;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.util.ThreadPoolUtils;
import com.philips.translator.view.MyToastView;
import com.philips.translator.view.TranPopu;
import com.philips.translator.view.WaitDialog;
import com.philips.translator.view.XfermodeView;

import java.io.File;

/**
 * Registered as the XfermodeView's TouchCutListener in initData, so cut results and cut errors
 * arrive at touchBackUrl and touchCutError.
 */
public class SmearTranActivity extends BaseActivity implements XfermodeView.TouchCutListener {

    private static final String TAG = "SmearTranActivity";

    /**
     * One runnable is reused for every recognition. Its OCR path is switched between TEMP_PATH and
     * mPath before runs, so whichever setter ran last decides which image is read.
     */
    private OcrTranslateRunnable mOcrRunnable;


    private TranPopu mTranPopu;
    /**
     * Last recognised text and translation from onSuccess, handed together to TranPopu.show.
     */
    private String mOcrResult;
    private String mTranslateStr;
    private WaitDialog mWaitDialog;
    private String mPath;
    @BindView(R.id.as_modeview)
    XfermodeView mModeview;

    @BindView(R.id.as_rl_top)
    RelativeLayout mRlTop;

    @BindView(R.id.as_ll_msg)
    LinearLayout mLlMsg;
    @BindView(R.id.as_iv_all)
    LinearLayout as_iv_all;
    /**
     * Indexes into AppInfo.lanager_nations or lanager_nations2, also passed to setLang.
     * onActivityResult only saves a new index to SharedPerManager; these fields pick it up in the
     * initData that onResume runs next.
     */
    private int mFromLang, mToLang;

    @BindView(R.id.photo_from_lin)
    LinearLayout photo_from_lin;
    @BindView(R.id.photo_to_lin)
    LinearLayout photo_to_lin;
    @BindView(R.id.photo_from_iv)
    ImageView photo_from_iv;
    @BindView(R.id.photo_to_iv)
    ImageView photo_to_iv;

    private Drawable drawableF;
    private Drawable drawableT;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_smear);
        // Binding must follow setContentView so the ids exist; initView relies on mRlTop being
        // bound.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mWaitDialog = new WaitDialog(this);
        mOcrRunnable = new OcrTranslateRunnable(this, mOcrCallBack);
        mOcrRunnable.setNeedDrawText(false);
        mOcrRunnable.setOcrPath(XfermodeView.TEMP_PATH);
        // The popup is anchored to the top bar. On exit it clears the marked region and shows the
        // hint bar again, so a new selection can start.
        mTranPopu = new TranPopu(this, mRlTop, new TranPopu.TranPopuListener() {
            @Override
            public void onExit() {
                mModeview.clearCanvas();
                mLlMsg.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs on every resume, not only once, so the picture, languages and flags
        // refresh after returning from LanguageActivity.
        initData();
        Log.e(TAG, "===onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each window is dismissed and nulled only while showing; the OCR callbacks skip null
        // fields.
        if (null != mTranPopu && mTranPopu.isShowing()) {
            mTranPopu.dismiss();
            mTranPopu = null;
        }
        if (null != mWaitDialog && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }

    private void initData() {
        // Shown before the file check. If the file is missing, finish() returns early and skips
        // the dismiss below.
        mWaitDialog.showDialog(getResources().getString(R.string.photo_load_pic));
        mPath = getIntent().getStringExtra("path");
        // An absent or empty "path" extra falls back to the fixed OCR picture path.
        if (TextUtils.isEmpty(mPath)) {
            mPath = AppInfo.OCR_PIC_PATH;
        }

        if (!new File(mPath).exists()) {
            Toast.makeText(SmearTranActivity.this, getResources().getString(R.string.photo_nofind_pic), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mFromLang = SharedPerManager.getOcrLeft();
        mToLang = SharedPerManager.getOcrRight();
        // MyApp.isFreeType picks the flag table; onActivityResult makes the same choice, so icons
        // match. The saved index must lie inside the chosen array.
        if (MyApp.isFreeType) {
            drawableF = getResources().getDrawable(AppInfo.lanager_nations[mFromLang]);
            drawableT = getResources().getDrawable(AppInfo.lanager_nations[mToLang]);
        } else {
            drawableF = getResources().getDrawable(AppInfo.lanager_nations2[mFromLang]);
            drawableT = getResources().getDrawable(AppInfo.lanager_nations2[mToLang]);
        }

        photo_from_iv.setImageDrawable(drawableF);
        photo_to_iv.setImageDrawable(drawableT);

        mModeview.setBitmap(mPath);
        mModeview.setOnTouchCutListener(this);
        mLlMsg.setVisibility(View.VISIBLE);
        mWaitDialog.dismiss();
    }




    /**
     * Languages are set right before each run so the latest picker choice applies; results come
     * back through mOcrCallBack.
     */
    private void ocr() {
        mOcrRunnable.setLang(mFromLang, mToLang);
        ThreadPoolUtils.execute(mOcrRunnable);
    }


    @Override
    public boolean enSlidActivity() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG,   "======onActivityResult:" + requestCode + " / " + (data != null));
        // 181 and 182 are the request codes onViewClicked uses for the source and target pickers.
        // A missing "lang" extra defaults to 0 for the source and 1 for the target.
        if (requestCode == 181 && resultCode == RESULT_OK) {
            int lang = data.getIntExtra("lang", 0);
            SharedPerManager.setOcrLeft(lang);

            if (MyApp.isFreeType) {
                drawableF = getResources().getDrawable(AppInfo.lanager_nations[lang]);
            } else {
                drawableF = getResources().getDrawable(AppInfo.lanager_nations2[lang]);
            }
            photo_from_iv.setImageDrawable(drawableF);
        } else if (requestCode == 182 && resultCode == RESULT_OK) {
            int lang = data.getIntExtra("lang", 1);
            SharedPerManager.setOcrRight(lang);

            if (MyApp.isFreeType) {
                drawableT = getResources().getDrawable(AppInfo.lanager_nations[lang]);
            } else {
                drawableT = getResources().getDrawable(AppInfo.lanager_nations2[lang]);
            }
            photo_to_iv.setImageDrawable(drawableT);
        }
    }

    @Override
    public void onEvent(int msg) {
        switch (msg) {

            case 0:

                mOcrRunnable.setOcrPath(XfermodeView.TEMP_PATH);
                if (mLlMsg.getVisibility() == View.VISIBLE) {
                    mLlMsg.setVisibility(View.GONE);
                }
                if (mTranPopu.isShowing()) {
                    mTranPopu.dismiss();
                }

                break;
        }
    }

    @Override
    public void touchBackUrl(String url) {
        ocr();
    }

    @Override
    public void touchCutError(String msg) {
        MyToastView.getInstance().Toast(SmearTranActivity.this, msg);
    }

    /**
     * Created with the instance, so it already exists when initView hands it to
     * OcrTranslateRunnable.
     */
    private OcrCallBack mOcrCallBack = new OcrCallBack() {

        @Override
        public void onSuccess(Bitmap ocrMapCopy, String ocrResultStr, String translateResultStr) {
            mTranslateStr = translateResultStr;
            mOcrResult = ocrResultStr;
            // The popup is shown only while the activity is not finishing, so a late result never
            // opens a window on a closing screen.
            if (null != mTranPopu && !isFinishing()) {

                mTranPopu.show(mOcrResult, mTranslateStr);
            }
            if (null != mWaitDialog) {
                mWaitDialog.dismiss();
            }

        }

        @Override
        public void onStateChange(int curStatus) {
            // Only the recognise and translate states change the dialog text; any other status is
            // ignored.
            switch (curStatus) {
                case OcrTranslateRunnable.STATE_OCR://识别
                    if (null != mWaitDialog)
                        mWaitDialog.showDialog(getResources().getString(R.string.photo_recognizering));
                    break;
                case OcrTranslateRunnable.STATE_TRANSLATING://翻译
                    if (null != mWaitDialog)
                        mWaitDialog.showDialog(getResources().getString(R.string.photo_translateing));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(String failedStr) {
            Log.e(TAG, failedStr);
            Toast.makeText(SmearTranActivity.this, failedStr, Toast.LENGTH_SHORT).show();
            mModeview.clearCanvas();
            if (null != mWaitDialog) {
                mWaitDialog.dismiss();
            }
            mLlMsg.setVisibility(View.VISIBLE);
        }
    };

    public void finishthis(View view) {
        finish();
    }

    @OnClick({R.id.as_iv_all, R.id.photo_from_lin, R.id.photo_to_lin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.photo_from_lin:
                // Both pickers receive the current pair and type 2; the request code is sent as an
                // extra and also used for startActivityForResult.
                Intent intent = new Intent(SmearTranActivity.this, LanguageActivity.class);
                intent.putExtra("from", mFromLang);
                intent.putExtra("to", mToLang);
                intent.putExtra("type", 2);
                intent.putExtra("requestCode", 181);
                startActivityForResult(intent, 181);

                break;

            case R.id.photo_to_lin: {
                Intent toIntent = new Intent(SmearTranActivity.this, LanguageActivity.class);
                toIntent.putExtra("from", mFromLang);
                toIntent.putExtra("to", mToLang);
                toIntent.putExtra("type", 2);
                toIntent.putExtra("requestCode", 182);
                startActivityForResult(toIntent, 182);

                break;
            }

            case R.id.as_iv_all:

                MyToastView.getInstance().Toast(SmearTranActivity.this, getResources().getString(R.string.photo_recognizering_full));
                if (null != mWaitDialog) {
                    mWaitDialog.showDialog(getResources().getString(R.string.photo_recognizering_full));
                }

                // Switches the shared runnable to the full picture, so the whole photo is
                // recognised instead of the cut.
                mOcrRunnable.setOcrPath(mPath);
                ocr();
                break;
        }
    }

}
