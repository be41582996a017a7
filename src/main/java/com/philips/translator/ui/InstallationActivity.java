/*
 * Shows a static installation screen from its layout and closes when its back view is tapped; it
 * keeps no state.
 */
package com.philips.translator.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.philips.translator.R;
import com.philips.translator.base.BaseActivity;

/**
 * 运行环境说明 (started from Settings with "type" = 1, the only kind there is).
 */
public class InstallationActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installation);
        // The layout must contain installation_tv_back, or findViewById returns null and setting
        // the listener throws.
        findViewById(R.id.installation_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
