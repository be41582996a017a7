/*
 * Shows a splash layout for three seconds, then opens a screen chosen by device state and
 * finishes. A null DeviceManager.mdevice leads to BindDevicesActivity. A device that is not
 * connected leads to MyDeviceActivity, and a connected one leads to MainActivity. Each onResume
 * also stores the screen's pixel width and height in SharedPerManager.
 */
package com.philips.translator.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import com.philips.translator.R;
import com.philips.translator.bt.BtConstant;
import com.philips.translator.manager.DeviceManager;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.view.MessageDialog;

public class SplashActivity extends Activity {
    public static final String TAG = "SplashActivity" ;


    MessageDialog messageDialog;
    private Handler handler = new Handler();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        messageDialog = new MessageDialog(this);
        initService();
    }

    private void initService() {
        // The 3000 ms delay runs on this activity's handler; onDestroy removes it, so a splash
        // left early never starts the next screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMain();
            }
        }, 3000);
    }

    private void startMain() {

        if(DeviceManager.mdevice==null) {
            startActivity(new Intent(this, BindDevicesActivity.class));

        }else{
            if(BtConstant.currentState!=BtConstant.STATE_CONNECTED) {
                // Any state other than connected is set to STATE_DISCONNECTED before the device
                // screen opens.
                BtConstant.currentState =BtConstant.STATE_DISCONNECTED;
                startActivity(new Intent(this, MyDeviceActivity.class));
            }else{
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        // Finishing keeps the back button from returning to the splash.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        SharedPerManager.setWidth(width);
        SharedPerManager.setHeight(height);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        if (messageDialog != null)
            messageDialog.dismiss();
    }
}
