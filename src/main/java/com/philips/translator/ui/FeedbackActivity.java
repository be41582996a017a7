package com.philips.translator.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.philips.translator.R;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.manager.OkHttpManager;
import com.philips.translator.util.UrlUtil;
import com.philips.translator.view.MyToastView;

import org.json.JSONObject;

import java.net.URLEncoder;

import okhttp3.Response;

/**
 * 意见反馈: sends the text and an optional contact to the server and shows its answer.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEtContent;
    private EditText mEtPhone;
    private View mBtnSend;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mEtContent = (EditText) findViewById(R.id.feedback_et_content);
        mEtPhone = (EditText) findViewById(R.id.feedback_et_phone);
        mBtnSend = findViewById(R.id.feedback_btn_send);
        mBtnSend.setOnClickListener(this);
        findViewById(R.id.feedback_tv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_tv_back:
                finish();
                break;
            case R.id.feedback_btn_send:
                send();
                break;
        }
    }

    private void send() {
        String content = mEtContent.getText().toString().trim();
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MyToastView.getInstance().Toast(this, getResources().getString(R.string.feedback_empty));
            return;
        }
        String url;
        try {
            url = UrlUtil.getFeedBackUrl(URLEncoder.encode(content, "UTF-8"), URLEncoder.encode(phone, "UTF-8"));
        } catch (Exception e) {
            return;
        }
        // Disabled until the answer arrives, so one tap sends one report.
        mBtnSend.setEnabled(false);
        OkHttpManager.get(url, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Response response) {
                mBtnSend.setEnabled(true);
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    String msg = json.optString("Msg");
                    boolean ok = "0".equals(json.optString("Code"));
                    if (TextUtils.isEmpty(msg)) {
                        msg = getResources().getString(ok ? R.string.feedback_sucess : R.string.feedback_fail);
                    }
                    MyToastView.getInstance().Toast(FeedbackActivity.this, msg);
                    if (ok) {
                        finish();
                    }
                } catch (Exception e) {
                    MyToastView.getInstance().Toast(FeedbackActivity.this, getResources().getString(R.string.feedback_fail));
                }
            }

            @Override
            public void onFailure(Exception e) {
                mBtnSend.setEnabled(true);
                MyToastView.getInstance().Toast(FeedbackActivity.this, getResources().getString(R.string.feedback_fail));
            }
        });
    }
}
