/*
 * Lets the user either take a new photo with the system camera or pick one from the gallery, then
 * opens SmearTranActivity with the image's file path. Both choices start another activity for a
 * result, and onActivityResult tells them apart by request code. The capture path is built in
 * startCamera and stored in a field, which is kept in the saved state, so the camera result also
 * finds it in an instance recreated meanwhile. A non-empty "type" extra in the launching intent
 * starts the camera without a tap.
 */
package com.philips.translator.ui.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.translator.R;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.ui.SmearTranActivity;
import com.philips.translator.util.ToolUtils;

import java.io.File;
import java.util.Calendar;

public class PhotoMainActivity extends BaseActivity {


    private static final String TAG = "CameraNewActivity";
    public static final int RESULT_LOAD_IMAGE = 106;
    public static final int TAKE_PHOTO = 107;
    public final static String BASE_SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Captured photos go under external storage in this folder; the trailing slash is needed
     * because file names are appended directly.
     */
    public final static String FILE_PATH = BASE_SD_PATH+"/Translator/img/";
    /**
     * Set by startCamera (or restored from the saved state) and read when the TAKE_PHOTO result
     * arrives; it stays null if no capture was started.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setFitsSystemWindows(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_camera_main);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("path");
        }
        // The camera app writes into this folder, so it is created up front when missing.
        File file = new File(FILE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Any non-empty value triggers the automatic capture; an absent or empty extra leaves the
        // screen waiting for a tap.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
           mHandler.sendEmptyMessageDelayed(1,1000);
        }
    }

    /**
     * Ignores the message's what field, so any message sent to this handler opens the camera.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            startCamera();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the automatic capture's delay drops it.
        mHandler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.do_take_iv, R.id.do_select_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.do_take_iv:
                startCamera();
                break;
            case R.id.do_select_iv:
                selectPic();
                break;
        }
    }

    private void selectPic(){
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through, so nothing opens and the user stays on this
        // screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_LOAD_IMAGE) {
                // The gallery returns a content URI, which is turned into a file path because
                // SmearTranActivity takes its "path" extra as a file path.
                String picPath = ToolUtils.getRealPathFromURI(data.getData());
                Intent intent = new Intent(this, SmearTranActivity.class);
                intent.putExtra("path", picPath);
                startActivity(intent);
            }else if (requestCode == TAKE_PHOTO) {
                Intent intent = new Intent(this, SmearTranActivity.class);
                intent.putExtra("path", path);
                startActivity(intent);
            }
        }
    }

    public void startCamera() {
        // 创建File对象，用于存储拍照后的图片
        Calendar calendar = Calendar.getInstance();
        String year = calendar.get(Calendar.YEAR) + "";
        // Calendar months start at 0, so 1 is added; fields are not zero-padded, so 9:05:07
        // becomes "9_5_7".
        String yue = (calendar.get(Calendar.MONTH) + 1) + "";
        String ri = calendar.get(Calendar.DAY_OF_MONTH) + "";
        String shi = calendar.get(Calendar.HOUR_OF_DAY) + "";
        String fen = calendar.get(Calendar.MINUTE) + "";
        String miao = calendar.get(Calendar.SECOND) + "";
        // Names have one-second resolution, so two captures within the same second share a name
        // and the second overwrites the first.
        String name = year + "_" + yue + "_" + ri + "_" + shi + "_" + fen + "_" + miao + ".png";
        path = FILE_PATH + name;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        startActivityForResult(intent, TAKE_PHOTO);
    }
}
