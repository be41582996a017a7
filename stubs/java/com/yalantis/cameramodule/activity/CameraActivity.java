/*
 * Stand-in for the Yalantis camera module's com.yalantis.cameramodule.activity.CameraActivity (the
 * module is not served by any registry, and a camera cannot be had). It shows a shutter button; a
 * tap, or the broadcast "com.jwd.action.DO_TAKE" while the screen is in front, saves a placeholder
 * picture (a small solid JPEG) as a new file in the folder of extra "path", and with extra
 * "open_photo_preview" shows it. Extra "use_front_camera" is read and has nothing to choose.
 */
package com.yalantis.cameramodule.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraActivity extends Activity {
    private static final String TAG = "CameraActivity";
    private String mPath;
    private boolean mOpenPhotoPreview;
    private boolean mUseFrontCamera;
    private ImageView mPreview;

    private final BroadcastReceiver mTakeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            takePicture();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPath = getIntent().getStringExtra("path");
        mOpenPhotoPreview = getIntent().getBooleanExtra("open_photo_preview", false);
        mUseFrontCamera = getIntent().getBooleanExtra("use_front_camera", false);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mPreview = new ImageView(this);
        mPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPreview.setVisibility(View.GONE);
        root.addView(mPreview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        Button shutter = new Button(this);
        shutter.setText("拍照");
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        int margin = (int) (24 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = margin;
        root.addView(shutter, lp);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mTakeReceiver, new IntentFilter("com.jwd.action.DO_TAKE"));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mTakeReceiver);
        super.onPause();
    }

    private void takePicture() {
        File dir = mPath != null ? new File(mPath) : getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // The saved picture is a 320 by 240 bitmap of one fixed colour rather than a frame from
        // the device camera, as the Yalantis module would give. Every file this stub saves
        // therefore looks the same, whatever the scene or the use_front_camera extra.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x80, 0x90, 0xA0));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "保存照片失败", e);
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i(TAG, "photo saved: " + file + (mUseFrontCamera ? " (front)" : ""));
        if (mOpenPhotoPreview) {
            mPreview.setImageBitmap(bitmap);
            mPreview.setVisibility(View.VISIBLE);
        }
    }
}
