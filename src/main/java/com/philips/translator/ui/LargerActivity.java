/*
 * Shows text from the context intent extra full screen in a scrollable TextView, with a button
 * that closes the screen.
 */
package com.philips.translator.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.translator.R;
import com.philips.translator.base.BaseActivity;

public class LargerActivity extends BaseActivity {
    @BindView(R.id.larger_text)
    TextView content;
    @BindView(R.id.back_to_small)
    ImageView back_to_small;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or the platform rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_larger);
//        设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Binding needs the layout set above, and initView then uses the bound TextView.
        ButterKnife.bind(this);
        initView();
    }
    @Override
    public boolean enSlidActivity() {
        return false;
    }
    private void initView() {
        // A missing extra yields null, and the TextView then shows empty text.
        String resultStr = getIntent().getStringExtra("context");
        Log.e("LargerActivity", "==:" + resultStr);
        // Lets the TextView scroll its own content when the text is longer than the screen.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());//支持滚动
        content.setText(resultStr);
    }


    @OnClick(R.id.back_to_small)
    public void backClick() {
        finish();
    }


}
