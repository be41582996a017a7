/*
 * Text translation screen: the user enters text, picks source and target languages, sends a
 * translation request, and can then hear, copy or enlarge the result. Language indices are kept
 * through SharedPerManager and shown as flag images from AppInfo arrays chosen by
 * MyApp.isFreeType. Tapping a language row launches LanguageActivity with type 3 and a matching
 * request code; onActivityResult stores the returned index and updates the flags. query sends the
 * text with a callback that writes mTranslation and posts TRAN_SUCCESS or TRAN_FAILED to mHandler,
 * which dismisses the wait dialog and updates the view.
 */
package com.philips.translator.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.config.AppInfo;
import com.philips.translator.http.GoogleVoiceControl;
import com.philips.translator.manager.OkHttpManager;
import com.philips.translator.manager.TTSManager;
import com.philips.translator.util.JsonParser;
import com.philips.translator.util.NetUtil;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.util.ToolUtils;
import com.philips.translator.view.HornView;
import com.philips.translator.view.MyToastView;
import com.philips.translator.view.WaitDialog;

import java.io.IOException;

import okhttp3.Response;

/**
 * 类描述：词典界面
 */
public class LiteralActivity extends BaseActivity {

    private static final String TAG = "LiteralActivity";
    @BindView(R.id.lin_clear_iv)
    ImageView lin_clear_iv;
    @BindView(R.id.fl_et_source)
    EditText mEtSource;
    @BindView(R.id.fl_btn_translate)
    Button fl_btn_translate;
    @BindView(R.id.liter_from_re)
    LinearLayout liter_from_re;
    @BindView(R.id.liter_to_re)
    LinearLayout liter_to_re;
    @BindView(R.id.fl_tv_translation)
    TextView mTvTranslation;
    @BindView(R.id.fl_iv_horn)
    HornView mIvHorn;
    @BindView(R.id.liter_from_tv)
    ImageView liter_from_tv;
    @BindView(R.id.liter_to_tv)
    ImageView liter_to_tv;
    @BindView(R.id.liter_trans_to_iv)
    ImageView liter_trans_to_iv;
    /**
     * Shown by query, handed to the horn view for playback, and dismissed by both handler cases.
     */
    private WaitDialog mWaitDialog;
    /**
     * Indices into the flag arrays and into the language codes used by query; read from
     * preferences in initView and replaced in onActivityResult.
     */
    private int mFromLanguage;
    private int mToLanguage;
    /**
     * Last translation result; it starts empty and is reset to empty on any failure, so horn, copy
     * and enlarge refuse to act until a request succeeds.
     */
    private String mTranslation = "";
    private static final int TRAN_SUCCESS = 1;
    private static final int TRAN_FAILED = 2;
    private String[] mLangNames;
    /**
     * Request codes for the two pickers, also passed to LanguageActivity as its requestCode extra.
     */
    public static final int SEL_FROM_LANGUAGE = 109;// 选择语言
    public static final int SEL_TO_LANGUAGE = 110;// 选择语言
    private ClipboardManager mCm;

    /**
     * The no-argument Handler uses the Looper of the thread that builds the activity, the main
     * thread, so callback results are applied to the views here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TRAN_SUCCESS://成功
                    mWaitDialog.dismiss();
                    mTvTranslation.setText(mTranslation);
                    break;
                case TRAN_FAILED://失败
                    mWaitDialog.dismiss();
                    // A TRAN_FAILED message carries its toast text in msg.obj.
                    String message = (String) msg.obj;
                    mTvTranslation.setText("");
                    Toast.makeText(LiteralActivity.this, message, Toast
                            .LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_literal);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        if (MyApp.isFreeType) {
            mLangNames = getResources().getStringArray(R.array.gen_language);
        } else {
            mLangNames = getResources().getStringArray(R.array.gen_language2);
        }
        // The stored indices pick both the flags here and the language codes in query.
        mFromLanguage = SharedPerManager.getLiteLeft();
        mToLanguage = SharedPerManager.getLiteRight();
        Drawable fromFlag;
        // The flag array follows the same isFreeType switch as the name array above, so one index
        // means one language in both.
        if (MyApp.isFreeType) {
            fromFlag = getResources().getDrawable(AppInfo.lanager_nations[mFromLanguage]);
        } else {
            fromFlag = getResources().getDrawable(AppInfo.lanager_nations2[mFromLanguage]);
        }
        liter_from_tv.setImageDrawable(fromFlag);

        Drawable toFlag;
        if (MyApp.isFreeType) {
            toFlag = getResources().getDrawable(AppInfo.lanager_nations[mToLanguage]);
        } else {
            toFlag = getResources().getDrawable(AppInfo.lanager_nations2[mToLanguage]);
        }
        liter_to_tv.setImageDrawable(toFlag);

        // The icon on the result row mirrors the target language.
        liter_trans_to_iv.setImageDrawable(toFlag);
        //隐藏软键盘
        isShowKey(mEtSource, false);
        //创建等待对话框
        mWaitDialog = new WaitDialog(this);
        mCm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Shows the keyboard with SHOW_FORCED when isShow is true; otherwise hides it through the
     * view's window token.
     */
    public void isShowKey(View mEtTest, boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (isShow) {
            imm.showSoftInput(mEtTest, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(mEtTest.getWindowToken(), 0);
        }
    }

    /**
     * 查询
     */
    private void query() {
        String source = mEtSource.getText().toString();
        // Empty input shows a toast and returns before any dialog is shown or request is sent.
        if (TextUtils.isEmpty(source)) {
            Toast.makeText(LiteralActivity.this, getResources().getString(R.string.liter_input_translate_content), Toast.LENGTH_SHORT).show();
            return;
        }
        mWaitDialog.showDialog(getResources().getString(R.string.liter_translateing));
        // Converts the stored indices into the language codes sent with the request.
        String fromLan = ToolUtils.getSpeechLaunValue(mFromLanguage);
        String toLan = ToolUtils.getSpeechLaunValue(mToLanguage);
        Log.e(TAG, "googleTranslateControl--> " + fromLan + ";toLan:" + toLan + ";source:" + source);


        GoogleVoiceControl.googleTranslateControl(fromLan,
                toLan, source, new OkHttpManager.HttpCallBack() {

                    @Override
                    public void onSuccess(Response response) {

                        try {
                            String result = response.body().string();
                            Log.e(TAG, "翻译成功" + result);
                            // An empty parsed string counts as a failure, the same as a network
                            // error.
                            String resultStr = JsonParser.getGoogleMsg(result);
                            if (!resultStr.equals("")) {
                                Log.e(TAG, "翻译成功:" + resultStr);
                                // mTranslation is written before the message is posted, so the
                                // handler reads the new value.
                                mTranslation = resultStr;
                                mHandler.sendEmptyMessage(TRAN_SUCCESS);
                            } else {
                                Message message = Message.obtain();
                                message.what = TRAN_FAILED;
                                message.obj = getResources().getString(R.string.liter_translateing_fail);
                                mTranslation = "";
                                mHandler.sendMessage(message);
                                Log.e(TAG, "翻译失败");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Message message = Message.obtain();
                            message.what = TRAN_FAILED;
                            message.obj = getResources().getString(R.string.liter_translateing_fail);
                            mTranslation = "";
                            mHandler.sendMessage(message);
                            Log.e(TAG, "翻译失败:" + e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "翻译失败");
                        Message message = Message.obtain();
                        message.what = TRAN_FAILED;
                        message.obj = getResources().getString(R.string.liter_translateing_fail);
                        mTranslation = "";
                        mHandler.sendMessage(message);
                        Log.e(TAG, "翻译失败" + e.getLocalizedMessage());
                    }
                });

    }


    @OnClick({R.id.lin_clear_iv, R.id.liter_from_re, R.id.liter_to_re, R.id
            .fl_btn_translate, R.id.fl_iv_horn, R.id.fl_iv_copy, R.id.fl_iv_large, R.id.bar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.liter_from_re://源语言
                Intent fromIntent = new Intent(this, LanguageActivity.class);
                fromIntent.putExtra("from", mFromLanguage);
                fromIntent.putExtra("to", mToLanguage);
                // Type 3 makes LanguageActivity offer its full list without the same-language
                // check; both current indices are still sent.
                fromIntent.putExtra("type", 3);
                fromIntent.putExtra("requestCode", SEL_FROM_LANGUAGE);
                startActivityForResult(fromIntent, SEL_FROM_LANGUAGE);
                break;
            case R.id.liter_to_re://目标语言
                Intent toIntent = new Intent(this, LanguageActivity.class);
                toIntent.putExtra("from", mFromLanguage);
                toIntent.putExtra("to", mToLanguage);
                toIntent.putExtra("type", 3);
                toIntent.putExtra("requestCode", SEL_TO_LANGUAGE);
                startActivityForResult(toIntent, SEL_TO_LANGUAGE);
                break;
            case R.id.bar_back:
                finish();
                break;
            case R.id.lin_clear_iv://清空
                mEtSource.getText().clear();
                break;
            case R.id.fl_btn_translate://翻译
                // With no network, only a toast is shown and no request is made.
                if ((!NetUtil.isNetworkAvailable(this))) {
                    MyToastView.getInstance().Toast(this, getResources().getString(R.string.no_notwork));
                    return;
                }
                query();
                break;
            case R.id.fl_iv_horn://词典翻译音频播放
                // Horn, copy and enlarge all work on the last successful result, not on the text
                // typed in.
                String sstr = mTranslation.trim();
                if (TextUtils.isEmpty(sstr)) {
                    Toast.makeText(this, getResources().getString(R.string.liter_input_no_content), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Plays the translated text in the target language, using the wait dialog while it
                // loads.
                mIvHorn.play(mWaitDialog, sstr, mToLanguage);
                break;
            case R.id.fl_iv_copy://复制文本

                String tranStr = mTranslation.trim();
                if (TextUtils.isEmpty(tranStr)) {
                    Toast.makeText(this, getResources().getString(R.string.liter_input_no_content), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Copies the trimmed result as plain text with a null label.
                mCm.setPrimaryClip(ClipData.newPlainText(null, tranStr));
                Toast.makeText(this, getResources().getString(R.string.liter_copy_sucess), Toast.LENGTH_SHORT).show();
                break;
            case R.id.fl_iv_large://放大翻译
                String sstr2 = mTranslation.trim();
                if (TextUtils.isEmpty(sstr2)) {
                    Toast.makeText(this, getResources().getString(R.string.liter_input_no_content), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(LiteralActivity.this, LargerActivity.class);
                intent.putExtra("context",sstr2);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEL_FROM_LANGUAGE && resultCode == RESULT_OK) {
            // A result without the extra falls back to index 1, and the new index is saved before
            // the flag is updated.
            mFromLanguage = data.getIntExtra(LanguageActivity.PARAM_LANU, 1);
            SharedPerManager.setLiteLeft(mFromLanguage);
            Drawable fromFlag;
            if (MyApp.isFreeType) {
                fromFlag = getResources().getDrawable(AppInfo.lanager_nations[mFromLanguage]);
            } else {
                fromFlag = getResources().getDrawable(AppInfo.lanager_nations2[mFromLanguage]);
            }
            liter_from_tv.setImageDrawable(fromFlag);

        } else if (requestCode == SEL_TO_LANGUAGE && resultCode == RESULT_OK) {
            // The target choice updates both the picker flag and the result-row icon.
            mToLanguage = data.getIntExtra(LanguageActivity.PARAM_LANU, 1);
            SharedPerManager.setLiteRight(mToLanguage);
            Drawable toFlag;
            if (MyApp.isFreeType) {
                toFlag = getResources().getDrawable(AppInfo.lanager_nations[mToLanguage]);
            } else {
                toFlag = getResources().getDrawable(AppInfo.lanager_nations2[mToLanguage]);
            }
            liter_to_tv.setImageDrawable(toFlag);
            liter_trans_to_iv.setImageDrawable(toFlag);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any speech still playing when the screen is destroyed.
        TTSManager.getInstance().stopSpeak();
    }
}
