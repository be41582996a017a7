/*
 * Shows the bound device's ID, its Bluetooth link state and its battery level, and lets the user
 * reconnect or unbind it. onResume first paints the screen from the shared
 * BtConstant.currentState. If the link is neither up nor in progress, it then starts a connection
 * by MAC. After that, BlueStateEvent posts that arrive through EventBus, registered between
 * onStart and onStop, drive later screen changes. Unbinding goes through a confirmation dialog and
 * an HTTP request via OkHttpManager, whose callback posts to mhandler so the dialog and navigation
 * run on the thread that created the activity. A connect event opens MainActivity and a successful
 * unbind opens BindDevicesActivity.
 */
package com.philips.translator.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.translator.R;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.bt.BtConstant;
import com.philips.translator.bt.BtSpp;
import com.philips.translator.domain.DeviceInfo;
import com.philips.translator.domain.MyEvents;
import com.philips.translator.manager.DeviceManager;
import com.philips.translator.manager.OkHttpManager;
import com.philips.translator.service.BlueService;
import com.philips.translator.util.BluetoothUtil;
import com.philips.translator.util.NetUtil;
import com.philips.translator.util.UrlUtil;
import com.philips.translator.view.MessageDialog;
import com.philips.translator.view.MyToastView;
import com.philips.translator.view.WaitDialog;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDeviceActivity extends BaseActivity {
    @BindView(R.id.amd_tv_imei)
    TextView mTvImei;
    @BindView(R.id.amd_tv_state)
    TextView mTvState;
    /**
     * Snapshot of DeviceManager.mdevice taken in onCreate; the reconnect button and the unbind
     * request read its mac and dimei.
     */
    private DeviceInfo mBindDevice;
    private WaitDialog mWaitDialog;
    private MessageDialog mMessageDialog;
    @BindView(R.id.bind_sm_tv)
    TextView bind_sm_tv;
    @BindView(R.id.amd_sm_state)
    TextView amd_sm_state;
    @BindView(R.id.amd_tv_battery)
    TextView amd_tv_battery;
    @BindView(R.id.amd_ll_unbind)
    Button amd_ll_unbind;
    /**
     * Loaded once in onCreate from R.color.main_bg3 and used to tint the state label for the
     * connecting, connected and disconnected states.
     */
    int color_blue;
    @BindView(R.id.amd_ll_link)
    Button amd_ll_link;
    /**
     * Receives the outcome of the unbind request sent by chageDevice: what 1 means the server call
     * succeeded, what 2 means it failed, and any other code is ignored.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clears the bound device both in memory and through DeviceManager.setUserInfo
                    // with null, drops the Bluetooth link, and then sends the user to
                    // BindDevicesActivity to pair a new device.
                    mWaitDialog.setText(getResources().getString(R.string.device_unbind_sucess));
                    BlueService.getInstance().disconnectBt();
                    DeviceManager.mdevice = null;
                    DeviceManager.setUserInfo(DeviceManager.mdevice);
                    // Blocks this handler's thread for 500 ms before disconnecting a second time
                    // and closing the wait dialog.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    BlueService.getInstance().disconnectBt();
                    mWaitDialog.dismiss();
                    startActivity(new Intent(MyDeviceActivity.this, BindDevicesActivity.class));
                    break;
                case 2:
                    // The two ifs nest, so the dialog is dismissed only when it is showing and the
                    // activity is neither finishing nor destroyed; the failure toast appears
                    // either way.
                    if(mWaitDialog!=null&&mWaitDialog.isShowing())
                    if (!isFinishing() &&!isDestroyed()) {
                        mWaitDialog.dismiss();
                    }
                    MyToastView.getInstance().Toast(MyDeviceActivity.this, "解绑失败,请重试");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydevice);
        ButterKnife.bind(this);
        mWaitDialog = new WaitDialog(this);
        mMessageDialog = new MessageDialog(this);
        mBindDevice = DeviceManager.mdevice;
        // With no bound device or an empty dimei the user is sent to BindDevicesActivity, but
        // execution still continues into initView, which checks mBindDevice for null itself.
        if (mBindDevice == null || TextUtils.isEmpty(mBindDevice.dimei)) {
            //若是还没有绑定设备，
            startActivity(new Intent(this, BindDevicesActivity.class));
            finish();
        }
        color_blue = getResources().getColor(R.color.main_bg3);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paints the last known state from BtConstant.currentState because this subscriber is not
        // sticky, so state events posted before registration never reach updateState.
        switch (BtConstant.currentState) {
            case BtConstant.STATE_CONNECTING:
                //连接中
                mTvState.setTextColor(color_blue);
                mTvState.setText(getResources().getString(R.string.device_connecting));
                break;
            case BtConstant.STATE_CONNECTED:
                //已连接
                mTvState.setTextColor(color_blue);
                mTvState.setText(getResources().getString(R.string.device_connected));
                amd_sm_state.setVisibility(View.GONE);
                amd_ll_link.setVisibility(View.GONE);
                break;
            case BtConstant.STATE_DISCONNECTED:
                mTvState.setText(getResources().getString(R.string.device_type_no_connect));
                break;
            case BtConstant.STATE_CONNECTING_FAIL:
                mTvState.setText(getResources().getString(R.string.device_type_no_connect));
                amd_ll_link.setVisibility(View.VISIBLE);
                break;
        }
        // A disabled adapter overrides the state text set above and returns early, so no
        // connection attempt is made.
        if (!BluetoothUtil.isBtEnable()) {//蓝牙处未开启
            amd_sm_state.setVisibility(View.VISIBLE);
            amd_sm_state.setText(getResources().getString(R.string.device_bt_unable));
            mTvState.setText(getResources().getString(R.string.device_type_no_connect));
            amd_ll_link.setVisibility(View.VISIBLE);
            return;
        }
        // Without a stored MAC there is nothing to connect to.
        if(DeviceManager.mdevice==null||TextUtils.isEmpty(DeviceManager.mdevice.mac))
            return;
        // Starts a connection only when none is up or in progress, so repeated resumes do not
        // launch parallel attempts.
        if (BtConstant.currentState != BtConstant.STATE_CONNECTED && BtConstant.currentState != BtConstant.STATE_CONNECTING) {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mBindDevice.mac);
            BlueService.getInstance().connectDeviceByMac(device);
        }
        // When connected over SPP, sends write0X39 through BtSpp and shows the cached
        // BtConstant.Battery; a value of 0 hides the battery text instead.
        if (BtConstant.currentState == BtConstant.STATE_CONNECTED && BtConstant.isSpp) {
            BtSpp.getInstance().write0X39();
            if (BtConstant.Battery != 0) {
                amd_tv_battery.setVisibility(View.VISIBLE);
                updateBattery();
            } else amd_tv_battery.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the ID line and the description text with dimei, and is skipped when no device is
     * bound, as after the redirect in onCreate.
     */
    private void initView() {
        if (mBindDevice != null) {
            mTvImei.setText("ID: " + mBindDevice.dimei);
            bind_sm_tv.setText(getResources().getString(R.string.device_connect_des3) + " " + mBindDevice.dimei + getResources().getString(R.string.device_connect_des2));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so updateState only receives events while the
        // activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Leaving the screen also finishes it, so each visit builds a new instance that rereads
        // DeviceManager.mdevice.
        finish();
    }

    @Override
    public boolean enSlidActivity() {
        return false;
    }

    /**
     * Runs on the main thread for each BlueStateEvent posted while registered, and sets the state
     * label, the hint line amd_sm_state, the battery text and the reconnect button to match the
     * new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateState(MyEvents.BlueStateEvent event) {

        switch (event.state) {
            case BtConstant.STATE_CONNECTING:
                //连接中
                mTvState.setTextColor(color_blue);
                mTvState.setText(getResources().getString(R.string.device_type_connecting));
                amd_sm_state.setVisibility(View.GONE);
                break;
            case BtConstant.STATE_CONNECTED:
                //已连接
                mTvState.setTextColor(color_blue);
                mTvState.setText(getResources().getString(R.string.device_type_connected));
                amd_sm_state.setVisibility(View.GONE);//连接成功的时候隐藏状态框
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case BtConstant.STATE_DISCONNECTED:
                mTvState.setTextColor(color_blue);
                mTvState.setText(getResources().getString(R.string.device_type_no_connect));
                amd_sm_state.setVisibility(View.GONE);
                if (!BluetoothUtil.isBtEnable()) {//蓝牙处未开启
                    amd_sm_state.setVisibility(View.VISIBLE);
                    amd_sm_state.setText(getResources().getString(R.string.device_bt_unable));
                }
                amd_tv_battery.setVisibility(View.INVISIBLE);
                amd_ll_link.setVisibility(View.VISIBLE);
                break;
            // Failure and timeout differ only in the hint text shown while Bluetooth is on; with
            // it off, both show the Bluetooth-disabled hint.
            case BtConstant.STATE_CONNECTING_FAIL:
                mTvState.setText(getResources().getString(R.string.device_type_no_connect));
                if (!BluetoothUtil.isBtEnable()) {//蓝牙处未开启
                    amd_sm_state.setVisibility(View.VISIBLE);
                    amd_sm_state.setText(getResources().getString(R.string.device_bt_unable));
                } else {
                    amd_sm_state.setVisibility(View.VISIBLE);
                    amd_sm_state.setText(getResources().getString(R.string.device_no_connect_sm));
                }
                amd_tv_battery.setVisibility(View.INVISIBLE);
                amd_ll_link.setVisibility(View.VISIBLE);
                break;
            case BtConstant.STATE_CONNECTING_TIMEOUT:
                mTvState.setText(getResources().getString(R.string.device_type_no_connect));
                if (!BluetoothUtil.isBtEnable()) {//蓝牙处未开启
                    amd_sm_state.setVisibility(View.VISIBLE);
                    amd_sm_state.setText(getResources().getString(R.string.device_bt_unable));
                } else {
                    amd_sm_state.setVisibility(View.VISIBLE);
                    amd_sm_state.setText(getResources().getString(R.string.device_no_connect_sm2));
                }
                amd_tv_battery.setVisibility(View.INVISIBLE);
                amd_ll_link.setVisibility(View.VISIBLE);
                break;
            // Bond failure shows its own hint but leaves the reconnect button visible or hidden as
            // it already was.
            case BtConstant.STATE_BOND_FAIL:
                mTvState.setText(getResources().getString(R.string.device_type_no_connect));
                amd_sm_state.setVisibility(View.VISIBLE);
                amd_sm_state.setText(getResources().getString(R.string.device_no_connect_sm3));
                amd_tv_battery.setVisibility(View.INVISIBLE);
                break;
            // Battery updates only show and refresh the battery text and leave the state label
            // untouched.
            case BtConstant.STATE_UPDATE_BATTERY:
                //更新电量信息

                amd_tv_battery.setVisibility(View.VISIBLE);
                updateBattery();
                break;
        }
    }

    /**
     * Its View parameter matches the shape of a click handler; it simply closes the screen.
     */
    public void finishthis(View view) {
        finish();
    }

    /**
     * Both buttons reach this method through the listeners set in MyDeviceActivity_ViewBinding.
     */
    @OnClick({R.id.amd_ll_link, R.id.amd_ll_unbind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.amd_ll_link:
                // Reconnect does nothing beyond a toast while the link is already up.
                if (BtConstant.currentState == BtConstant.STATE_CONNECTED) {
                    //已经连接成功
                    Toast.makeText(this, getResources().getString(R.string.device_connected), Toast.LENGTH_SHORT).show();
                    return;
                }
                // If Bluetooth is off, asks for it to be turned on, then goes straight on to the
                // connection attempt without waiting for the result.
                if (!BluetoothUtil.isBtEnable()) {//蓝牙处未开启
                    BluetoothUtil.openBlueTeeth(this);
                }
                if (mBindDevice != null) {
                    if (!TextUtils.isEmpty(mBindDevice.mac)) {
                        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mBindDevice.mac);
                        BlueService.getInstance().connectDeviceByMac(device);
                    }
                }
                break;
            case R.id.amd_ll_unbind:
                // Unbind runs only after the user confirms in mMessageDialog and the network check
                // passes.
                mMessageDialog.show(getResources().getString(R.string.device_change_dev), getResources().getString(R.string.device_unbind_curdev), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetUtil.isNetworkAvailable(MyDeviceActivity.this)) {
                            Toast.makeText(MyDeviceActivity.this, getResources().getString(R.string.no_notwork), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        chageDevice();
                    }
                });
                break;
        }
    }

    /**
     * Sends the unbind request for mBindDevice.dimei and reports the result to mhandler; it is
     * refused with a toast while a connection is in progress.
     */
    private void chageDevice() {
        if (BtConstant.currentState == BtConstant.STATE_CONNECTING) {
            Toast.makeText(MyDeviceActivity.this, "设备正在连接中，请稍后在试!", Toast.LENGTH_LONG).show();
            return;
        }
        if (mBindDevice == null) {
            return;
        }
        // The wait dialog stays up until mhandler handles message 1 or 2.
        mWaitDialog.showDialog(getResources().getString(R.string.device_unbind));
        String unBindUrl = UrlUtil.getUnBindUrl(mBindDevice.dimei);
        OkHttpManager.getInstance().getUrl(unBindUrl, new OkHttpManager.HttpCallBack() {
            @Override
            public void onSuccess(Response response) {
                mhandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(Exception e) {
                mhandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Rounds BtConstant.Battery down to a multiple of 5 for display: 87 shows 85%, 100 shows 100%,
     * and 5 shows 5%. Values below 5 are shown exactly, so 3 shows 3%.
     */
    private void updateBattery() {

        if (BtConstant.Battery == 100)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 100%");
        else if (BtConstant.Battery < 100 && BtConstant.Battery >= 95)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 95%");
        else if (BtConstant.Battery < 95 && BtConstant.Battery >= 90)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 90%");
        else if (BtConstant.Battery < 90 && BtConstant.Battery >= 85)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 85%");
        else if (BtConstant.Battery < 85 && BtConstant.Battery >= 80)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 80%");
        else if (BtConstant.Battery < 80 && BtConstant.Battery >= 75)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 75%");
        else if (BtConstant.Battery < 75 && BtConstant.Battery >= 70)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 70%");
        else if (BtConstant.Battery < 70 && BtConstant.Battery >= 65)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 65%");
        else if (BtConstant.Battery < 65 && BtConstant.Battery >= 60)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 60%");
        else if (BtConstant.Battery < 60 && BtConstant.Battery >= 55)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 55%");
        else if (BtConstant.Battery < 55 && BtConstant.Battery >= 50)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 50%");
        else if (BtConstant.Battery < 50 && BtConstant.Battery >= 45)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 45%");
        else if (BtConstant.Battery < 45 && BtConstant.Battery >= 40)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 40%");
        else if (BtConstant.Battery < 40 && BtConstant.Battery >= 35)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 35%");
        else if (BtConstant.Battery < 35 && BtConstant.Battery >= 30)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 30%");
        else if (BtConstant.Battery < 30 && BtConstant.Battery >= 25)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 25%");
        else if (BtConstant.Battery < 25 && BtConstant.Battery >= 20)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 20%");
        else if (BtConstant.Battery < 20 && BtConstant.Battery >= 15)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 15%");
        else if (BtConstant.Battery < 15 && BtConstant.Battery >= 10)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 10%");
        else if (BtConstant.Battery < 10 && BtConstant.Battery >= 5)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " 5%");
        else if (BtConstant.Battery < 5)
            amd_tv_battery.setText(getResources().getString(R.string.device_battery) + " " + BtConstant.Battery + "%");
    }
}
