/*
 * Shows a short holding layout, then hands off to the camera module's capture screen with photo
 * preview on and the back camera selected, closing itself so it does not stay in the back stack.
 */
package com.philips.translator.ui.camera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.philips.translator.R;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.util.Const;
import com.yalantis.cameramodule.activity.CameraActivity;

public class Camera2Activity extends BaseActivity {
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera2);
        // The 800 ms delay keeps this layout on screen before the camera screen opens.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Camera2Activity.this, CameraActivity.class);
                intent.putExtra("path", Const.FOLDERS.PATH);
                intent.putExtra("open_photo_preview", true);
                intent.putExtra("use_front_camera", false);
                startActivity(intent);
                // Finishing after the launch means Back from the camera screen skips this
                // activity.
                finish();
            }
        }, 800);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving within the 800 ms drops the pending hand-off.
        mHandler.removeCallbacksAndMessages(null);
    }
}
