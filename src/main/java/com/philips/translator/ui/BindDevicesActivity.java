/*
 * Binds a typed-in device ID to this phone in a chain of steps. The bind button checks the input,
 * the network, Bluetooth and the phone-state permission. initDeviceData then asks the server for
 * the device and connects to its MAC through BlueService. Connection progress comes back as
 * BlueStateEvent on EventBus: a connected event starts bindDevice, its success leads to
 * requestBindImei, and a second success opens MainActivity. mCurrentBind carries the device across
 * these callbacks and is null when no bind is under way, while doBind lets the Bluetooth state
 * receiver resume the flow once the adapter is switched on.
 */
package com.philips.translator.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.base.BaseActivity;
import com.philips.translator.bt.BtBle;
import com.philips.translator.bt.BtConstant;
import com.philips.translator.bt.BtSpp;
import com.philips.translator.config.AppInfo;
import com.philips.translator.domain.DeviceInfo;
import com.philips.translator.domain.MyEvents;
import com.philips.translator.manager.DeviceManager;
import com.philips.translator.manager.OkHttpManager;
import com.philips.translator.service.BlueService;
import com.philips.translator.util.BluetoothUtil;
import com.philips.translator.util.JsonParser;
import com.philips.translator.util.MyLog;
import com.philips.translator.util.NetUtil;
import com.philips.translator.util.ToolUtils;
import com.philips.translator.util.UrlUtil;
import com.philips.translator.util.updateapk.TitleBarUtil;
import com.philips.translator.view.MessageDialog;
import com.philips.translator.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/***
 * Description:绑定设备页面
 */
public class BindDevicesActivity extends BaseActivity {
    private static final String TAG = "BindDevicesActivity";
    @BindView(R.id.ab_et_deviceid)
    EditText mEtDeviceid;
    @BindView(R.id.ab_btn_bind)
    Button mBtnBind;

    private BtBroadCast mBtBroadCast;
    private Context mContext = this;

    private MessageDialog mMessageDialog;
    private WaitDialog mWaitDialog;

    /**
     * Set when the bind button had to ask for Bluetooth to be turned on; BtBroadCast reads it to
     * start the device lookup once the adapter reports STATE_ON, and clears it on either the on or
     * the off state.
     */
    private boolean doBind = false;
    /**
     * Device being bound: set only after the server lookup returns a device with a MAC whose type
     * is neither "1" nor "2", then given pimei and dimei during binding; reset to null when the
     * lookup fails or the connection drops, so blueStateChange ignores later events.
     */
    private DeviceInfo mCurrentBind;
    private TitleBarUtil mTitleBarUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binddevice);
        ButterKnife.bind(this);
        mMessageDialog = new MessageDialog(this);
        mTitleBarUtil = new TitleBarUtil(this);
        mWaitDialog = new WaitDialog(this);
        mWaitDialog.setCancel(false);
        mEtDeviceid.setFocusable(true);
        mEtDeviceid.setFocusableInTouchMode(true);
        mEtDeviceid.requestFocus();

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);// 进入页面时显示软键盘

        //EditText键盘动作监听 (beg)
        mEtDeviceid.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the keyboard only for the unspecified action id (0); returning true
                // consumes every editor action, so none gets default handling.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    InputMethodManager imm = (InputMethodManager)
                            mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtDeviceid.getWindowToken(), 0);
                }
                return true;
            }
        });

        //判断硬件蓝牙模块 (beg)
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Only warns; the page stays usable on a phone without BLE.
            Toast.makeText(this, getResources().getString(R.string.bind_nosupport_bt), Toast.LENGTH_SHORT).show();
        }

        // A live connection is shut down first, through both the SPP server and the BLE link; with
        // mCurrentBind still null, any state events from this teardown are ignored by
        // blueStateChange.
        if (BtConstant.currentState == BtConstant.STATE_CONNECTED) {
            BtSpp.getInstance().stopBtServer();
            BtBle.getInstance().closeBt();
        }
        // 蓝牙状态广播
        mBtBroadCast = new BtBroadCast();
        // Registered for the whole activity life and unregistered in onDestroy; it lets a pending
        // bind resume after the user turns Bluetooth on.
        registerReceiver(mBtBroadCast, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the multi-permission request each time the page comes to the front.
        checkPermission();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus delivers only while started: a BlueStateEvent posted while the page is stopped
        // is not received, so a connection finishing in the background does not advance the bind.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
        if (mBtBroadCast != null) {
            unregisterReceiver(mBtBroadCast);
        }
    }

    @Override
    public boolean enSlidActivity() {
        return false;
    }

    /**
     * Second server step, run once the device is connected: reads the phone IMEI, stores it as
     * pimei on mCurrentBind and sends it with the typed ID to the bind URL; the body goes to
     * parseJson, and a read exception or a request failure ends the flow through failed.
     */
    private void bindDevice() {
        //1. 获取手机串码
        String imeiCode = ToolUtils.getIMEI(this);
        mCurrentBind.pimei = imeiCode;
        final String bindReq = UrlUtil.getBindUrl(getEnteredDeviceId(), imeiCode);
        Log.e(TAG, "=====bind url=====" + bindReq);
        OkHttpManager.get(bindReq, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Response response) {
                try {
                    String json = response.body().string();
                    parseJson(json);
                } catch (Exception e) {
                    failed(getResources().getString(R.string.bind_bindid_fail));
                }
            }

            @Override
            public void onFailure(Exception e) {
                failed(getResources().getString(R.string.bind_bindid_request_fail));
            }
        });

    }

    /**
     * An empty body counts as failure. optInt gives 0 when "Code" is absent or not a number, so a
     * body without a code takes the success path; any other code shows the server's Msg after the
     * failure text.
     */
    private void parseJson(String json) {
        Log.e(TAG, "=====bind====json:" + json);
        if (TextUtils.isEmpty(json)) {
            failed(getResources().getString(R.string.bind_bindid_fail));
            return;
        }
        try {
            JSONObject obj = new JSONObject(json);
            int code = obj.optInt("Code");
            String msg = obj.optString("Msg");
            if (code == 0) {
                // Re-reads the field, so the device IMEI is whatever is typed at this moment.
                mCurrentBind.dimei = getEnteredDeviceId();
                bindImei();
            } else {
                failed(getResources().getString(R.string.bind_bindid_fail2) + msg);
            }
        } catch (Exception e) {
            failed(getResources().getString(R.string.bind_bindid_fail2));
        }
    }

    /**
     * 查询设备信息并连接设备
     */
    private void initDeviceData() {
        // Cleared at the start of every lookup and set true only in requestBindImei's success
        // branch.
        BtConstant.BIND_SUCESS = false;
        //1.请求server查找设备
        final String backUrl = UrlUtil.getDevicesUrl(getEnteredDeviceId());
        mWaitDialog.showDialog(getResources().getString(R.string.bind_founddevice));
        MyLog.i(TAG, "===initDeviceData===");
        OkHttpManager.get(backUrl, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Response response) {
                try {
                    String json = response.body().string();
                    MyLog.i(TAG, "===initDeviceData===json:" + json);
                    DeviceInfo device = JsonParser.parseDeviceInfo(getEnteredDeviceId(), json);
                    // A null result and an empty MAC both end the flow with the same not-found
                    // text; only a device with a MAC goes further.
                    if (device == null) {
                        mWaitDialog.dismiss();
                        mCurrentBind = null;
                        Toast.makeText(BindDevicesActivity.this, getResources().getString(R.string.bind_bindid_fail3), Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(device.mac)) {
                            mWaitDialog.dismiss();
                            failed(getResources().getString(R.string.bind_bindid_fail3));
                            return;
                        }
                        // Types "1" and "2" point to the packages named in AppInfo: instead of
                        // connecting, the user is offered to open or download that app, and
                        // mCurrentBind is not set.
                        if ("1".equals(device.type)) {
                            showUpload(AppInfo.LEASE_PACK, "租借", "https://ftp.download.example:888/ringTranslate/ringTranslate.apk");
                            return;
                        } else if ("2".equals(device.type)) {
                            showUpload(AppInfo.PRO_PACK, "中英", "https://ftp.download.example:888/ringTranslate/proTranslate.apk");
                            return;
                        }
                        // Set before connecting so that blueStateChange, which drops events while
                        // this is null, follows this connection; getRemoteDevice throws on a
                        // malformed MAC, which lands in the catch below.
                        mCurrentBind = device;
                        mWaitDialog.showDialog(getResources().getString(R.string.bind_bindid_open_device));
                        BluetoothDevice dev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.mac);
                        //2. 连接设备
                        BlueService.getInstance().connectDeviceByMac(dev);
                    }

                } catch (Exception e) {
                    // Any exception while reading or parsing, including a malformed MAC, clears
                    // the device and closes the dialog.
                    mCurrentBind = null;
                    mWaitDialog.dismiss();
                    Toast.makeText(BindDevicesActivity.this, getResources().getString(R.string.bind_bindid_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Exception e) {
                mWaitDialog.dismiss();
                Toast.makeText(BindDevicesActivity.this, getResources().getString(R.string.bind_bindid_fail), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Closes the wait dialog and asks through MessageDialog whether to switch apps: if the given
     * package is installed, confirming launches it, otherwise confirming starts a download from
     * downUrl through TitleBarUtil; packType only fills in the prompt text.
     */
    private void showUpload(final String packpage, String packType, final String downUrl) {
        mWaitDialog.dismiss();
        if (ToolUtils.isPackageExists(this, packpage)) {
            mMessageDialog.show("编号设备为" + packType + "设备，" +
                            "与软件版本不一致，是否打开" + packType + "版?",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolUtils.startActivityForPackage(BindDevicesActivity.this, packpage);
                        }
                    });
        } else {
            mMessageDialog.show("编号设备为" + packType + "设备，" +
                            "与软件版本不一致，是否下载" + packType + "版?",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTitleBarUtil.updateApk("对应版本软件下载", downUrl);
                        }
                    });
        }

    }

    /**
     * Drives the bind from connection state: CONNECTING shows the connecting text, CONNECTED swaps
     * the text and starts bindDevice, DISCONNECTED drops the device and reports failure; other
     * states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void blueStateChange(MyEvents.BlueStateEvent event) {
        // Events that arrive with no bind under way are dropped.
        if (mCurrentBind == null) return;
        switch (event.state) {
            case BtConstant.STATE_CONNECTING:
                mWaitDialog.showDialog(getResources().getString(R.string.bind_connectting));
                break;
            case BtConstant.STATE_CONNECTED:
                mWaitDialog.setText(getResources().getString(R.string.bind_binding));
                // Each CONNECTED event while mCurrentBind is set sends a new bind request.
                bindDevice();
                break;
            case BtConstant.STATE_DISCONNECTED:
                mCurrentBind = null;
                mWaitDialog.dismiss();
                Toast.makeText(BindDevicesActivity.this, getResources().getString(R.string.bind_bindid_fail4), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Common exit for a failed step; it does not clear mCurrentBind, so later connection events
     * still act on that device.
     */
    private void failed(String hintMsg) {
        mWaitDialog.dismiss();
        Toast.makeText(BindDevicesActivity.this, hintMsg, Toast.LENGTH_SHORT).show();
    }

    class BtBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // EXTRA_STATE falls back to ERROR when absent, which matches neither case below.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (blueState) {
                    case BluetoothAdapter.STATE_OFF://蓝牙已关闭
                        Log.e(TAG, "手机蓝牙关闭");
                        // Turning Bluetooth off cancels a pending bind, so a later manual
                        // switch-on does not start one.
                        doBind = false;
                        break;
                    case BluetoothAdapter.STATE_ON://蓝牙已开启
                        Log.e(TAG, "手机蓝牙开启");
                        if (!doBind) break;
                        // Cleared before the lookup, so one button tap leads to at most one
                        // lookup.
                        doBind = false;
                        initDeviceData();
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so this page stays
        // alive.
        moveTaskToBack(true);

    }

    /**
     * Read fresh at every step and trimmed of surrounding spaces, e.g. " A12 " becomes "A12"; an
     * edit made during the flow changes the ID that later requests send.
     */
    private String getEnteredDeviceId() {
        return mEtDeviceid.getText().toString().trim();
    }


    private void bindImei() {
        MyLog.i(TAG, "bindImei");
        // Third step, run after the server accepted the device bind; "bindPh" is sent as the
        // request type.
        requestBindImei("bindPh");
    }

    private void requestBindImei(final String type) {
        //检查是否授予手机状态权限
        checkReadPhonePermisson();
        //获取IMEI
        String pImei = ToolUtils.getIMEI(this);
        MyLog.e(TAG, "pImei:" + pImei);
        // With no IMEI the flow stops here with a long toast.
        if (TextUtils.isEmpty(pImei)) {
            Toast.makeText(this, getResources().getString(R.string.bind_noimei), Toast.LENGTH_LONG).show();
            return;
        }
        final String url = UrlUtil.getImeiCodeUrl(type, pImei, getEnteredDeviceId());
        MyLog.e(TAG, "checkImeiUrl:" + url);
        OkHttpManager.get(url, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Response response) {
                MyLog.e(TAG, "response:" + response);
                try {
                    String json = response.body().string();
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.optInt("Code");
                    MyLog.e(TAG, "json:" + json);
                    // Code 0, or a missing Code, is success: the bound device becomes
                    // DeviceManager.mdevice and is saved through setUserInfo, BIND_SUCESS is
                    // raised, and after a 500 ms pause with the success text showing, MainActivity
                    // opens and this page finishes.
                    if (code == 0) {
                        //绑定成功
                        MyLog.e(TAG, "绑定IMEI成功");
                        mWaitDialog.setText(getResources().getString(R.string.bind_bindid_sucess));
                        DeviceManager.mdevice = mCurrentBind;
                        DeviceManager.setUserInfo(DeviceManager.mdevice);
                        BtConstant.BIND_SUCESS = true;
                        Thread.sleep(500);
                        startActivity(new Intent(BindDevicesActivity.this, MainActivity.class));
                        finish();
                    } else {
                        MyLog.e(TAG, "接口请求错误");
                        failed(getResources().getString(R.string.bind_bindid_fail2) + jsonObject.optString("Msg"));
                    }
                } catch (Exception e) {
                    mWaitDialog.dismiss();
                    // These toasts use the application context instead of the activity.
                    Toast.makeText(MyApp.getAppContext(), getResources().getString(R.string.bind_bindid_fail), Toast.LENGTH_SHORT).show();
                    MyLog.e(TAG, "checkBind-->Exception:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                MyLog.i(TAG, "checkImei-->onFailure");
                mWaitDialog.dismiss();
                Toast.makeText(MyApp.getAppContext(), getResources().getString(R.string.bind_bindid_fail2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a connection is in progress, back returns without calling the base handler, so the
        // press is not passed on.
        if (BtConstant.currentState == BtConstant.STATE_CONNECTING && keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 申请所需权限
     */
    private void checkPermission() {
        // Six permissions are requested together through HiPermission; the callbacks only log, so
        // a refusal does not block the page, and the bind button checks phone state on its own.
        List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
        permissonItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "蓝牙", R.drawable.permission_ic_location));
        permissonItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "手机状态", R.drawable.permission_ic_phone));
        permissonItems.add(new PermissionItem(Manifest.permission.RECORD_AUDIO, "录音", R.drawable.permission_ic_micro_phone));
        permissonItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "SD读取卡", R.drawable.permission_ic_phone));
        permissonItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "SD写入", R.drawable.permission_ic_phone));
        permissonItems.add(new PermissionItem(Manifest.permission.CAMERA, "相机", R.drawable.permission_ic_camera));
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
                    public void onDeny(String permisson, int position) {

                    }

                    @Override
                    public void onGuarantee(String permisson, int position) {
                        Log.i(TAG, "onGuarantee");
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 0 is used by both phone-state requests; a denial shows a toast, while a grant does
        // nothing further, so the bind starts only on the next tap.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    Toast.makeText(this, "您拒绝了android.permission.READ_PHONE_STATE权限，请手动去系统打开", Toast.LENGTH_LONG).show();
                break;
        }
    }


    @OnClick(R.id.ab_btn_bind)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ab_btn_bind:
                // Checks run in order and each failure stops with a toast: empty ID, no network,
                // Bluetooth off, then the phone-state permission.
                if (TextUtils.isEmpty(getEnteredDeviceId())) {
                    Toast.makeText(this, getResources().getString(R.string.bind_input_id), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!NetUtil.isNetworkAvailable(this)) {
                    Toast.makeText(this, getResources().getString(R.string.no_notwork), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!BluetoothUtil.isBtEnable()) {
                    // With Bluetooth off, the flag makes BtBroadCast run initDeviceData when the
                    // adapter reports on, so the user need not tap again.
                    doBind = true;
                    BluetoothUtil.openBlueTeeth(this);
                    Toast.makeText(this, getResources().getString(R.string.bind_open_bt), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
                } else {
                    initDeviceData();
                }
                break;
        }
    }

    private void checkReadPhonePermisson() {
        // SDK_INT > M means API 24 and up; on API 23 no request is made here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            //校验是否已具有读取手机状态权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        0);
            }
        }
    }

}
