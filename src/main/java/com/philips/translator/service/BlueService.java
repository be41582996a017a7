/*
 * Runs as a foreground Android service that owns the link to a paired Bluetooth device over either
 * SPP or BLE, keeps reconnecting it, and turns the device's key presses into speech recognition,
 * talk screens and photo requests. The SPP and BLE helpers are given the same Handler and key
 * listener, so connection messages from either transport land in one Handler that updates
 * BtConstant.currentState through postState, posts a BlueStateEvent on EventBus, plays sounds and
 * schedules retries. A BroadcastReceiver turns system bond, adapter, ACL, pairing and SCO audio
 * broadcasts into the same Handler messages or recognition starts. A key-down sets isDown,
 * keyisRight and the static mNotKit in doVoice, and the key-up and SCO branches read them later.
 * After each successful connection a server call chooses free or paid voice mode and may reset the
 * stored language pair.
 */
package com.philips.translator.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.bt.BtBle;
import com.philips.translator.bt.BtConstant;
import com.philips.translator.bt.BtKeyLinstener;
import com.philips.translator.bt.BtSpp;
import com.philips.translator.domain.MyEvents;
import com.philips.translator.manager.ASRManager;
import com.philips.translator.manager.DeviceManager;
import com.philips.translator.manager.OkHttpManager;
import com.philips.translator.ui.CustomToast;
import com.philips.translator.ui.TalkActivity;
import com.philips.translator.ui.TalkSplitScreenActivity;
import com.philips.translator.ui.camera.Camera2Activity;
import com.philips.translator.util.BianTai;
import com.philips.translator.util.BluetoothUtil;
import com.philips.translator.util.Const;
import com.philips.translator.util.MyLog;
import com.philips.translator.util.NetUtil;
import com.philips.translator.util.SharedPerManager;
import com.philips.translator.util.SoundPoolUtil;
import com.philips.translator.util.Tool;
import com.philips.translator.util.ToolUtils;
import com.philips.translator.util.UrlUtil;
import com.philips.translator.view.MessageDialog;
import com.philips.translator.view.MyToastView;
import com.yalantis.cameramodule.activity.CameraActivity;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The running service stores itself in the static instance during onCreate, and other code reaches
 * it through getInstance.
 */
public class BlueService extends Service {

    /**
     * Registered in initBt and unregistered in onDestroy, so both must run on the same object.
     */
    private BluetoothReceiver mBluetoothReceiver;
    String TAG = "BlueService";
    private static BlueService instance;
    private Vibrator mVibrator;
    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * constructs the service, and all connection messages below are handled one at a time on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On connect, pending fail, retry and duplicate connected messages are dropped so
                // a late one cannot overwrite the connected state; the SPP retry count is reset
                // and the connect time is stamped before asking the server for the voice mode.
                case BtConstant.MSG_BT_CONNECTED:
                    Log.e(TAG, "设备已连接...");
                    mHandler.removeMessages(BtConstant.MSG_BT_CONNECT_AGAIN);
                    mHandler.removeMessages(BtConstant.MSG_BT_CONNECT_FAIL);
                    mHandler.removeMessages(BtConstant.MSG_BT_CONNECTED);
                    postState(BtConstant.STATE_CONNECTED);
                    BtSpp.connectNum = 0;
                    SoundPoolUtil.getInstance(BlueService.this).playLinked();
                    BtConstant.BT_CONNECTED_TIME = System.currentTimeMillis();
                    getHttpRequestType();
                    break;
                // sendEmptyMessage only queues the retry, so it runs after this case finishes:
                // listeners first see STATE_DISCONNECTED, then connectDeviceByMac posts
                // STATE_CONNECTING, because reConnect was reset to 0.
                case BtConstant.MSG_BT_DISCONNECT:
                    MyLog.write_log("MSG_BT_DISCONNECT");
                    Log.e(TAG, "MSG_BT_DISCONNECT");
                    mHandler.removeMessages(BtConstant.MSG_BT_CONNECT_FAIL);
                    mHandler.removeMessages(BtConstant.MSG_BT_CONNECTED);
                    mHandler.removeMessages(BtConstant.MSG_BT_CONNECT_AGAIN);
                    mHandler.removeMessages(BtConstant.MSG_BT_PLAY_CONNECT);
                    mHandler.sendEmptyMessage(BtConstant.MSG_BT_CONNECT_AGAIN);
                    reConnect = 0;
                    BtSpp.getInstance().stopBtServer();
                    postState(BtConstant.STATE_DISCONNECTED);
                    SoundPoolUtil.getInstance(BlueService.this).playDisLink();
                    break;
                // Retries only toward the stored LINK_MAC; disconnectBt empties it, so a user
                // disconnect is not undone by a queued retry. With the adapter off, a failure
                // state is posted instead.
                case BtConstant.MSG_BT_CONNECT_AGAIN:
                    if (BluetoothUtil.isBtEnable()) {
                        if (!TextUtils.isEmpty(BtConstant.LINK_MAC)) {
                            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BtConstant.LINK_MAC);
                            connectDeviceByMac(device);
                        }
                    } else {
                        postState(BtConstant.STATE_CONNECTING_FAIL);
                    }
                    break;
                // Each failure increments reConnect and retries at once. The counter only changes
                // what connectDeviceByMac reports: after the fourth failure reConnect is 4, so the
                // attempt still runs but shows STATE_CONNECTING_FAIL.
                case BtConstant.MSG_BT_CONNECT_FAIL:
                    Log.e(TAG, "蓝牙连接失败");
                    // Set directly without an EventBus post; listeners get the next event from
                    // connectDeviceByMac.
                    BtConstant.currentState = BtConstant.STATE_DISCONNECTED;
                    mHandler.removeMessages(BtConstant.MSG_BT_CONNECT_FAIL);
                    mHandler.removeMessages(BtConstant.MSG_BT_CONNECTED);
                    mHandler.removeMessages(BtConstant.MSG_BT_CONNECT_AGAIN);
                    mHandler.removeMessages(BtConstant.MSG_BT_PLAY_CONNECT);
                    reConnect++;
                    if (!TextUtils.isEmpty(BtConstant.LINK_MAC)) {
                        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BtConstant.LINK_MAC);
                        connectDeviceByMac(device);
                    }
                    break;
                case BtConstant.MSG_BT_BATTERY:
                    // The message carries no value here; it is only forwarded as a
                    // STATE_UPDATE_BATTERY event.
                    EventBus.getDefault().post(new MyEvents.BlueStateEvent(BtConstant.STATE_UPDATE_BATTERY));
                    break;
                // Queued 200 ms after SCO connects. The time taken just before the tone is stored
                // in longTime, which the SCO receiver uses to ignore another SCO connect within
                // one second.
                case 100:
                    long times = System.currentTimeMillis();
                    BtSpp.getInstance().playDingd();
                    longTime = times;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Acquired once in initBt and released in onDestroy.
     */
    PowerManager.WakeLock mWakeLock;
    private MessageDialog mMessageDialog;
    /**
     * Chosen by doVoice before its early returns, and compared on key-up to decide between
     * stopRecording and stopIat.
     */
    public static String mNotKit;
    /**
     * True only from an accepted key-down until its key-up; it guards the stop calls and the
     * SCO-disconnect write, so a key-up after a rejected press does nothing.
     */
    private boolean isDown;
    /**
     * Remembers which key started recognition, because with SPP recognition may start later from
     * the SCO broadcast.
     */
    private boolean keyisRight;
    private int mTalkfromLang;
    private int mTalktoLang;


    /**
     * 设备按键监听
     */
    BtKeyLinstener mBtKeyLinstener = new BtKeyLinstener() {
        // Key codes arrive from both SPP and BLE through the listener passed in initBt.
        @Override
        public void pressKey(int key) {
            if (!BtConstant.BIND_SUCESS) {//只有配对上了，才接受处理按键消息
                return;
            }
            // The two down codes map to doVoice(true) and doVoice(false); keyisRight later replays
            // that choice.
            switch (key) {
                case BtConstant.ENGLISH_CHINA_DOWN:
                    Log.e(TAG, "按下按键2");
                    doVoice(true);
                    break;
                case BtConstant.CHINA_ENGLISH_DOWN:
                    Log.e(TAG, "按下按键1");
                    doVoice(false);
                    break;
                // stopRecording runs only when mNotKit matches neither the chinese nor the english
                // value, which is the mNotKit_no choice in doVoice; otherwise stopIat runs.
                case BtConstant.CHINA_ENGLISH_UP:
                    Log.e(TAG, "抬起按键2");
                    if (isDown) {
                        isDown = false;
                        if (!mNotKit.equals(TranslateService.getInstance().mNotKit_chinese) && !mNotKit.equals(TranslateService.getInstance().mNotKit_english)) {
                            MyLog.e(TAG, "====停止google语音监听====");
                            ASRManager.getInstance().stopRecording();
                        } else {
                            MyLog.e(TAG, "====停止科大语音监听====");
                            ASRManager.getInstance().stopIat();
                        }
                    }
                    break;
                case BtConstant.ENGLISH_CHINA_UP:
                    Log.e(TAG, "按下按键2");
                    // Unlike the other up key, this one calls setcloseByBt before stopping
                    // recognition.
                    MyApp.getInstance().setcloseByBt();
                    if (isDown) {
                        isDown = false;
                        if (!mNotKit.equals(TranslateService.getInstance().mNotKit_chinese) && !mNotKit.equals(TranslateService.getInstance().mNotKit_english)) {
                            MyLog.e(TAG, "====停止google语音监听====:");
                            ASRManager.getInstance().stopRecording();
                        } else {
                            MyLog.e(TAG, "====停止科大语音监听====:");
                            ASRManager.getInstance().stopIat();
                        }
                    }
                    break;
                case BtConstant.CAMERAL_BUTTON_DOWN:
                    doTakePic();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        // instance is set before anything else so getInstance returns this running object, and the
        // service goes foreground before the Bluetooth helpers start.
        super.onCreate();
        instance = this;
        initNotif();
        initBt();
    }

    /**
     * Uses an empty Notification with foreground, no-clear and ongoing flags under id 1;
     * startForeground keeps the service in the foreground.
     */
    private void initNotif() {
        Notification notification = new Notification();
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        startForeground(1, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered and the wake lock released before the links are closed.
        super.onDestroy();
        unregisterReceiver(mBluetoothReceiver);
        releaseWakeLock();
        Log.e(TAG, "onDestroy");
        // Pending reconnects and retries are dropped with the service, and the BLE link closed.
        mHandler.removeCallbacksAndMessages(null);
        BtSpp.getInstance().stopBtServer();
        BtBle.getInstance().closeBt();
    }

    /**
     * Returns the object stored by onCreate when the service is running.
     */
    public static BlueService getInstance() {
        if (instance == null) {
            instance = new BlueService();
        }
        return instance;
    }

    /**
     * Both transports get the same Handler and key listener so either can drive connection and key
     * events, and the receiver is registered only after the helpers exist.
     */
    private void initBt() {
        BtSpp.getInstance().initSpp(this, mHandler, mBtKeyLinstener);
        BtBle.getInstance().initBle(this, mHandler, mBtKeyLinstener);
        mVibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        mMessageDialog = new MessageDialog(this);
        acquireWakeLock();// 保持CPU运行
        final IntentFilter intentFilter = new IntentFilter();
        mBluetoothReceiver = new BluetoothReceiver();
        // 注册蓝牙广播接收器
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        registerReceiver(mBluetoothReceiver, intentFilter);
    }

    /**
     * Static retry counter: reset to 0 on MSG_BT_DISCONNECT and incremented on each
     * MSG_BT_CONNECT_FAIL.
     */
    public static int reConnect;//记录当前的重连次数
    /**
     * 根据设备MAC连接蓝牙
     *
     * @param mdevice
     */
    public void connectDeviceByMac(BluetoothDevice mdevice) {
        // Does nothing while the adapter is off. Otherwise it stores the MAC in LINK_MAC for later
        // retries and picks the transport from the first two characters: for an address
        // "11:22:33:44:55:66", Tool.isBtSpp receives "11".
        String mac = mdevice.getAddress();
        if (BluetoothUtil.isBtEnable()) {
            // reConnect from 0 to 3 reports STATE_CONNECTING and 4 or more reports
            // STATE_CONNECTING_FAIL; the attempt is made either way.
            if (reConnect <= 3) {
                postState(BtConstant.STATE_CONNECTING);
            } else {
                postState(BtConstant.STATE_CONNECTING_FAIL);
            }
            BtConstant.LINK_MAC = mac;
            BtConstant.isSpp = Tool.isBtSpp(mac.substring(0, 2));
            if (BtConstant.isSpp) {//spp方式
                BtSpp.getInstance().connectBtBySpp(mdevice);
            } else {//ble 方式
                BtBle.getInstance().connectByBle(mdevice);
            }
        }
    }

    /**
     * 断开蓝牙连接
     */
    public void disconnectBt() {
        // Pending messages are removed and LINK_MAC emptied first, so any retry queued afterwards
        // finds no MAC and skips the connect.
        mHandler.removeMessages(BtConstant.MSG_BT_CONNECT_AGAIN);
        mHandler.removeMessages(BtConstant.MSG_BT_CONNECTED);
        mHandler.removeMessages(BtConstant.MSG_BT_CONNECT_FAIL);
        BtConstant.LINK_MAC = "";
        if (BtConstant.isSpp) {//spp方式
            Log.e(TAG, "disconnectBt");
            BtSpp.getInstance().stopBtServer();
            // Checked before postState at the end overwrites currentState, so the disconnect sound
            // plays only when a live SPP link is dropped.
            if (BtConstant.currentState == BtConstant.STATE_CONNECTED) {
                SoundPoolUtil.getInstance(this).playDisLink();
            }
        }
        // Called for both transports, not only when isSpp is false.
        BtBle.getInstance().disConnect();
        BtConstant.LINK_MAC = "";
        // Posted for both transports, even when no link was up.
        postState(BtConstant.STATE_DISCONNECTED);
    }


    /**
     * Posted to the Handler so the toast is shown on its thread whichever thread calls this.
     */
    public void showToast(String toast) {
        mHandler.post(new Runnable() {
            public void run() {
                CustomToast.INSTANCE.showToast(MyApp.getInstance(), toast);
            }
        });
    }

    /**
     * Inner class, so it shares mHandler, isDown, keyisRight and longTime with the service.
     */
    class BluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();


            if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int bond_state = device.getBondState();
                // BOND_NONE replaces any pending retry with one 2000 ms later and reports
                // STATE_BOND_FAIL; the toast appears only while a target MAC is stored.
                switch (bond_state) {
                    case BluetoothDevice.BOND_NONE:
                        Log.e(TAG, "取消配对");
                        mHandler.removeMessages(BtConstant.MSG_BT_CONNECT_AGAIN);
                        mHandler.sendEmptyMessageDelayed(BtConstant.MSG_BT_CONNECT_AGAIN, 2000L);
                        postState(BtConstant.STATE_BOND_FAIL);
                        if (!TextUtils.isEmpty(BtConstant.LINK_MAC)) {
                            showToast(getResources().getString(R.string.device_pair_fail));
                        }
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        //11  正在配对
                        Log.e(TAG, "正在配对......");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        //12  表示配对完成
                        Log.e(TAG, "完成配对");
                        break;
                }
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int stateValue = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Turning the adapter off drops pending connect messages; turning it on queues a
                // retry after 2000 ms, which then uses LINK_MAC.
                switch (stateValue) {
                    case BluetoothAdapter.STATE_OFF:
                        // 手机蓝牙关闭
                        Log.e(TAG, "手机蓝牙关闭");
                        mHandler.removeMessages(BtConstant.MSG_BT_CONNECT_FAIL);
                        mHandler.removeMessages(BtConstant.MSG_BT_CONNECTED);
                        mHandler.removeMessages(BtConstant.MSG_BT_CONNECT_AGAIN);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // 手机蓝牙开启
                        Log.e(TAG, "手机蓝牙开启");

                        mHandler.sendEmptyMessageDelayed(BtConstant.MSG_BT_CONNECT_AGAIN, 2000L);
                        break;
                    default:
                        break;
                }
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                // Ignored until DeviceManager holds a device with a MAC; only an ACL link to that
                // MAC starts connectDeviceByMac, which again picks SPP or BLE by the address
                // prefix.
                if (DeviceManager.mdevice == null || DeviceManager.mdevice.mac == null) return;
                BluetoothDevice sppdevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String sMac = sppdevice.getAddress();
                if (!TextUtils.isEmpty(sMac) && sMac.equals(DeviceManager.mdevice.mac)) {
                    Log.e(TAG, "spp收到蓝牙连接广播");
                    mHandler.removeMessages(BtConstant.MSG_BT_CONNECT_FAIL);
                    mHandler.removeMessages(BtConstant.MSG_BT_CONNECTED);
                    mHandler.removeMessages(BtConstant.MSG_BT_CONNECT_AGAIN);
                    connectDeviceByMac(sppdevice);
                } else{
                    Log.e(TAG,"连接是其他蓝牙，app还可以连接但是不能录音，提示用户...");
                }

            } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                // Only logs; reconnecting is driven by MSG_BT_DISCONNECT from the transports, not
                // by this broadcast.
                if (DeviceManager.mdevice == null || DeviceManager.mdevice.mac == null) return;

                BluetoothDevice bDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String bMac = bDevice.getAddress();
                Log.e(TAG, "收到蓝牙断开广播:" + bMac);
                if (!TextUtils.isEmpty(bMac) && bMac.equals(DeviceManager.mdevice.mac)) {
                    Log.e(TAG, "ACTION_ACL_DISCONNECTED...");
                    MyLog.write_log("bt disconnected");
                } else{
                    Log.e(TAG,"断开其他蓝牙，不处理...");
                }
            } else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                // Only shows a hint; pairing itself is handled by the system.
                Log.e(TAG, "ACTION_PAIRING_REQUEST");
                showToast(getResources().getString(R.string.device_do_pair));
            } else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, 0);
                switch (state) {
                    // Bluetooth SCO audio is now connected 蓝牙输入设备可用状态
                    case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                        // SCO_STATUS is stored before the BLE check, so it is kept for both
                        // transports.
                        BtConstant.SCO_STATUS = AudioManager.SCO_AUDIO_STATE_CONNECTED;
                        Log.e(TAG, "sco打开成功");
                        MyLog.write_log("SCO_AUDIO_STATE_CONNECTED");
                        // With BLE, doVoice already started recognition, so nothing else happens
                        // here.
                        if (!BtConstant.isSpp) {
                            return;
                        }
                        //距上次提示音不足1s则不处理
                        long longTime = System.currentTimeMillis();
                        // The local longTime shadows the field. Example: tone stored at 5000 ms,
                        // SCO connects at 5600 ms gives 600 < 1000 and is ignored; at 6200 ms it
                        // proceeds.
                        if (longTime - BlueService.this.longTime < 1000) return;
                        TranslateService.mTranslating = true;
                        Log.e("philipstranslator","sco打开成功");
                        // Starts recognition for the key remembered in keyisRight; removeMessages
                        // keeps only one pending tone message, sent 200 ms later.
                        TranslateService.getInstance().startRecognize(keyisRight, true);
                        mHandler.removeMessages(100);
                        mHandler.sendEmptyMessageDelayed(100, 200);
                        break;
                    case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:       // Bluetooth SCO audio is now disconnected 蓝牙输入设备不可用状态
                        // SCO_STATUS is updated for both transports; write0X35 is sent only when
                        // openScoTag is set and a key is still held.
                        BtConstant.SCO_STATUS = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;
                        Log.e(TAG, "sco打开失败");
                        if (MyApp.openScoTag) {
                            if (isDown) //只在按键按下期间处理
                                BtSpp.getInstance().write0X35();
                        }
                        break;
                    case AudioManager.SCO_AUDIO_STATE_CONNECTING:     // Bluetooth SCO audio is now connecting 蓝牙输入设备正在连接
                        Log.e(TAG, "sco正在打开");
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Static so any caller can update the shared state without the instance; the state is stored
     * before the event is posted, so listeners reading currentState see the new value.
     */
    public static void postState(int state) {
        BtConstant.currentState = state;
        EventBus.getDefault().post(new MyEvents.BlueStateEvent(state));
    }


    /**
     * 拍照
     */
    private void doTakePic() {
        //防止快速点击三次以上
        if (BianTai.isThreeClick()) {
            // A third rapid press only shows a toast and takes no photo.
            showToast(getResources().getString(R.string.talk_click_fast));
            return;
        }
        // 拍照界面在前台时，通过广播通知其拍照
        if (ToolUtils.isForeground(BlueService.this, CameraActivity.class.getName())) {
            Intent in = new Intent("com.jwd.action.DO_TAKE");
            BlueService.this.sendBroadcast(in);
        } else {
            // On a locked screen Camera2Activity is opened without extras, and the method returns
            // before the CameraActivity launch.
            if (ToolUtils.isScrrenLock(BlueService.this)) {
                Intent in = new Intent(BlueService.this, Camera2Activity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 如果Context的不是Activity，会报错
                // Launching through a PendingIntent with request code 0 and no flags starts the
                // activity from the service context.
                PendingIntent pi = PendingIntent.getActivity(BlueService.this, 0, in, 0);
                try {
                    pi.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
                return;
            }
            // Outside the lock screen, CameraActivity gets the save folder, preview on and
            // use_front_camera false.
            Intent intent = new Intent(BlueService.this, CameraActivity.class);
            intent.putExtra("path", Const.FOLDERS.PATH);
            intent.putExtra("open_photo_preview", true);
            intent.putExtra("use_front_camera", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 如果Context的不是Activity，会报错
            PendingIntent pi = PendingIntent.getActivity(BlueService.this, 0, intent, 0);
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads the stored language pair and sets mNotKit before any check, so it always holds a value
     * once a key has been pressed.
     */
    private void doVoice(boolean right) {
        mTalkfromLang = SharedPerManager.getTalkLeft();
        mTalktoLang = SharedPerManager.getTalkRight();
        //根据左右语言选择识别方式
        Log.e(TAG, "doVoice--> mTalkfromLang:" + mTalkfromLang + ";mTalktoLang:" + mTalktoLang);
        // Tested in order: any side equal to 0 gives the chinese value, else any side equal to 1
        // gives english, else mNotKit_no. Example: left 2, right 1 gives english; left 0, right 1
        // gives chinese.
        if (mTalkfromLang == 0 || mTalktoLang == 0) {
            mNotKit = TranslateService.getInstance().mNotKit_chinese;
        } else if (mTalkfromLang == 1 || mTalktoLang == 1) {
            mNotKit = TranslateService.getInstance().mNotKit_english;
        } else {
            mNotKit = TranslateService.getInstance().mNotKit_no;
        }


        // The connecting, fast-click and network checks each return before isDown is set, so the
        // matching key-up stops nothing.
        if (BtConstant.currentState == BtConstant.STATE_CONNECTING) {//如果是正在和设备连接 提示
            MyToastView.getInstance().Toast(this, getResources().getString(R.string.bind_connectting));
            return;
        }
        if (BianTai.isFastDoubleClick()) {
            showToast(getResources().getString(R.string.talk_click_fast));
            return;
        }
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.no_notwork));
            return;
        }

        // Set only after every check passes; the talk screen opens next, before recording starts.
        keyisRight = right;
        isDown = true;
        //修改界面
        chagePage();

        Log.e("TIMES", "按下按键:" + Tool.logTime());
        // SPP needs the system Bluetooth link. If SCO is already on, recognition starts at once;
        // otherwise setVoiceByBt opens SCO and the receiver's SCO_CONNECTED branch starts
        // recognition later with keyisRight.
        if (BtConstant.isSpp) {
            if (!BtConstant.SYSTRM_BT_CONNECT) {
                return;
            }
            if (MyApp.getInstance().isBtScoOn()) {
                Log.e(TAG, "sco已打开");
                TranslateService.mTranslating = true;
                TranslateService.getInstance().startRecognize(keyisRight, true);
                try {
                    // Blocks the calling thread for 200 ms between starting recognition and the
                    // device tone; an interrupt is ignored.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                BtSpp.getInstance().playDingd();
            } else {
                Log.e(TAG, "打开sco");
                MyLog.write_log("打开sco");
                //打开sco录音
                MyApp.getInstance().setVoiceByBt();
            }
        } else {
            //播放声音 提示
            SoundPoolUtil.getInstance(this).play();
            TranslateService.mTranslating = true;
            TranslateService.getInstance().startRecognize(right, true);

        }
    }

    /**
     * Talk type 0 opens TalkSplitScreenActivity and any other value opens TalkActivity, launched
     * from the service through a PendingIntent.
     */
    private void chagePage() {
        Intent intent;
        if (SharedPerManager.getTalkType() == 0) {
            intent = new Intent(this, TalkSplitScreenActivity.class);
        } else {
            intent = new Intent(this, TalkActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 如果Context的不是Activity，会报错
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * 震动
     */
    private void onVibrator() {
        if (null != mVibrator) {
            // Pattern {0, 1000} starts at once, vibrates for one second, and -1 means no repeat.
            mVibrator.vibrate(new long[]{0, 1000}, -1);
        }
    }

    /**
     * Time just before the last SCO tone, written by message 100 and read in the SCO receiver.
     */
    private long longTime;//保存当前时间

    /**
     * 获取wakeLock
     */
    private void acquireWakeLock() {
        // Creates and acquires the lock only once; PARTIAL_WAKE_LOCK keeps the CPU running with
        // the screen allowed off, and with no timeout it stays held until releaseWakeLock.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "myService");
            if (null != mWakeLock) {
                mWakeLock.acquire();
            }
        }
    }

    /**
     * 释放设备电源锁
     */
    private void releaseWakeLock() {
        // Clearing the field lets acquireWakeLock create a new lock later.
        if (null != mWakeLock) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    private void getHttpRequestType() {
        // Called after every connect. Code "1" selects paid mode and anything else selects free
        // mode; the language pair is reset to 0 and 1 for talk and lite only when the mode changes
        // from the stored one.
        OkHttpManager.get(UrlUtil.getRequestTypeUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Response response) {
                try {
                    String json = response.body().string();
                    JSONObject jsonObject = new JSONObject(json);
                    String Code = jsonObject.optString("Code");
                    Log.e(TAG, "json:" + json);
                    // Read before saveData, so it holds the previous mode, and it defaults to true
                    // when nothing is stored. Example: stored true and Code "1" saves false and
                    // resets the languages; stored false and Code "1" changes nothing.
                    boolean voiceIsFree = (boolean) MyApp.getInstance().getData(BtConstant.VOICE_IS_FREE, true);
                    if (!TextUtils.isEmpty(Code) && Code.equals("1")) {
                        MyApp.getInstance().saveData(BtConstant.VOICE_IS_FREE, false);
                        MyApp.isFreeType = false;
                        Log.e(TAG, "=========收费版==========" + voiceIsFree);
                        if (voiceIsFree) {
                            SharedPerManager.setTalkLeft(0);
                            SharedPerManager.setTalkRight(1);
                            SharedPerManager.setLiteLeft(0);
                            SharedPerManager.setLiteRight(1);
                        }
                    } else {
                        MyApp.getInstance().saveData(BtConstant.VOICE_IS_FREE, true);
                        MyApp.isFreeType = true;
                        Log.e(TAG, "=========免费版==========" + voiceIsFree);
                        if (!voiceIsFree) {
                            SharedPerManager.setTalkLeft(0);
                            SharedPerManager.setTalkRight(1);
                            SharedPerManager.setLiteLeft(0);
                            SharedPerManager.setLiteRight(1);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Exception e) {
                // On a failed request, free mode is set in memory only; the stored flag and
                // language pair stay as they were.
                MyApp.isFreeType = true;
            }
        });
    }


}
