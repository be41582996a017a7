/*
 * Home screen: binds five tiles with ButterKnife, routes their clicks to other screens, and asks
 * for seven runtime permissions when created. Each onResume posts two delayed messages to
 * mHandler. After 3 s it asks BluetoothUtil to connect to BtConstant.LINK_MAC; after 5 s, if isSpp
 * is set, currentState equals STATE_CONNECTED and SYSTRM_BT_CONNECT is false, it shows a dialog
 * through showBtMessage. onStop removes both pending messages and dismisses the dialog, so the
 * cycle starts again on the next onResume. An EventBus subscription, held from onCreate to
 * onDestroy, also dismisses that dialog whenever a Bluetooth status event arrives.
 */
package com.philips.translator.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.bt.BtConstant;
import com.philips.translator.domain.MyEvents;
import com.philips.translator.util.BluetoothUtil;
import com.philips.translator.util.Const;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.view.MessageDialog;
import com.philips.translator.view.MyToastView;
import com.philips.translator.ui.camera.PhotoMainActivity;
import com.yalantis.cameramodule.activity.CameraActivity;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String TAG = "MainActivity";
    @BindView(R.id.lin_cameral)
    RelativeLayout lin_cameral;
    @BindView(R.id.lin_transline)
    RelativeLayout lin_transline;
    @BindView(R.id.lin_orcal)
    RelativeLayout lin_orcal;
    @BindView(R.id.lin_study)
    RelativeLayout lin_study;
    @BindView(R.id.rela_speak)
    ImageButton rela_speak;
    private BluetoothAdapter mAdapter;
    /**
     * One dialog reused for both the Bluetooth prompt and the exit prompt; it is created in
     * onCreate, so it is non-null in every later callback.
     */
    private MessageDialog mMessageDbt;

    /**
     * setContentView must come before ButterKnife.bind so the tile ids can be found, and the
     * dialog is created here before onResume can post the message that shows it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        checkPermission();
        // Logs only the country code of the application's current locale; nothing depends on it.
        Log.i(TAG, "locale:" + MyApp.getAppContext().getResources()
                .getConfiguration().locale.getCountry());
        mMessageDbt = new MessageDialog(this);
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * activity, so messages are handled there. A what of 1 starts a connection attempt to the
     * stored address, a what of 2 checks the Bluetooth flags once, and any other value is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    BluetoothUtil.getConnectBt(BtConstant.LINK_MAC);
                    break;
                case 2:
                    Log.e("BluetoothUtil", "BtConstant.SYSTRM_BT_CONNECT2:" + BtConstant.SYSTRM_BT_CONNECT);
                    // Example: isSpp true, currentState STATE_CONNECTED and SYSTRM_BT_CONNECT
                    // false shows the dialog; if SYSTRM_BT_CONNECT is true, the else branch runs
                    // instead.
                    if (!BtConstant.SYSTRM_BT_CONNECT && BtConstant.isSpp && BtConstant.currentState == BtConstant.STATE_CONNECTED) {
                        showBtMessage();
                    } else {
                        // Clears any other queued what == 2 messages. The one being handled is
                        // already dequeued and nothing here posts a new one, so the check runs
                        // once per onResume.
                        mHandler.removeMessages(2);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The 3000 ms and 5000 ms delays make the connection attempt run before the dialog check;
        // leaving the screen before they expire lets onStop cancel both.
        mHandler.sendEmptyMessageDelayed(1, 3000);
        mHandler.sendEmptyMessageDelayed(2, 5000);
    }

    /**
     * Requests seven permissions through HiPermission, each shown with a label and an icon
     * resource. The callbacks only log, so a denial changes nothing else in this class.
     */
    private void checkPermission() {
        List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
        permissonItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "蓝牙", R.drawable.permission_ic_location));
        permissonItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "手机状态", R.drawable.permission_ic_phone));
        permissonItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录音", R.drawable.permission_ic_micro_phone));
        permissonItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "SD卡读取", R.drawable.permission_ic_phone));
        permissonItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "SD卡写入", R.drawable.permission_ic_phone));
        permissonItems.add(new PermissionItem(Manifest.permission.CAMERA, "相机", R.drawable.permission_ic_camera));
        permissonItems.add(new PermissionItem(Manifest.permission.MODIFY_AUDIO_SETTINGS, "录音", R.drawable.permission_ic_phone));
        HiPermission.create(this)
                .title(getString(R.string.permission_cus_title))
                .permissions(permissonItems)
                .msg(getString(R.string.permission_cus_msg))
                .animStyle(R.style.PermissionAnimModal)
                .style(R.style.PermissionDefaultBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        Log.i(TAG, "用户拒绝我们的权限");
                    }

                    @Override
                    public void onFinish() {
                        Log.i(TAG, "所有的权限已经通过");
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        Log.i(TAG, "用户禁止了权限"+permission);
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        Log.i(TAG, "onGuarantee");
                    }
                });
    }

    /**
     * Single click entry point for the five tiles bound through ButterKnife; each case starts one
     * screen with a plain Intent.
     */
    @OnClick({R.id.lin_orcal, R.id.lin_study, R.id.lin_transline, R.id.lin_cameral, R.id.rela_speak})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_transline:
                startActivity(new Intent(this, LiteralActivity.class));
                break;
            case R.id.lin_orcal:
                startActivity(new Intent(this, OralLanguageActivity.class));
                break;
            case R.id.lin_study:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.lin_cameral:
                startActivity(new Intent(this, PhotoMainActivity.class));
                break;
            case R.id.rela_speak:
                // A stored talk type of 0 opens the split-screen talk screen; any other value
                // opens TalkActivity.
                if (SharedPerManager.getTalkType() ==0){
                    startActivity(new Intent(this, TalkSplitScreenActivity.class));
                }else{
                    startActivity(new Intent(this, TalkActivity.class));
                }

                break;
        }
    }

    @Override
    public boolean enSlidActivity() {
        return false;
    }

    /**
     * Back does not finish this activity: moveTaskToBack(true) sends the whole task to the
     * background, so the activity stays alive.
     */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    /**
     * Maps list positions 0, 1 and 2 to three screens; any other position does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                startActivity(new Intent(this, MyDeviceActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus no longer holds this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        Log.i(TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        // Removing both pending messages stops a connection attempt or the dialog from firing
        // while the screen is not visible; the dialog is dismissed for the same reason.
        mHandler.removeMessages(1);
        mHandler.removeMessages(2);
        if (mMessageDbt != null) {
            mMessageDbt.dismiss();
        }
    }

    private void showBtMessage() {
        // With no device name known there is nothing to show, so no dialog appears.
        if (TextUtils.isEmpty(BtConstant.LINK_NAME)) {
            return;
        }

        // The flags are tested again here, together with the finishing state, so no dialog opens
        // for a finishing activity or a changed link state.
        if (isFinishing() || BtConstant.SYSTRM_BT_CONNECT || !BtConstant.isSpp) {
            return;
        }

        // Example: with LINK_NAME "X", the text is main_show_content1 followed by "X", a space,
        // then main_show_content2.
        String content = getResources().getString(R.string.main_show_content1)
                + BtConstant.LINK_NAME + " " + getResources().getString(R.string.main_show_content2);
        mMessageDbt.showBtDialog(content, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the dialog's action opens the system Bluetooth settings screen and then
                // closes the dialog.
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                mMessageDbt.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Super runs first for every key. For the back key the exit dialog then offers two
        // choices: the first shows the main_run_bg toast and finishes this activity, the second
        // ends the process with System.exit(0). The method returns false for every key.
        super.onKeyDown(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            mMessageDbt.showExit(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyToastView.getInstance().Toast(MainActivity.this,
                            getResources().getString(R.string.main_run_bg));
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.exit(0);
                }
            });
        }

        return false;
    }

    /**
     * Runs on the main thread for any EventBtStatus post, whatever its contents, and dismisses the
     * dialog only when it is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dissBtDialog(MyEvents.EventBtStatus event) {
        Log.e(TAG, "dissBtDialog");
        if (mMessageDbt != null && mMessageDbt.isShow()) {
            mMessageDbt.dismiss();
        }
    }
}
