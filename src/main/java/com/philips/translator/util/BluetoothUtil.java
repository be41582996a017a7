/*
 * Static helpers over the default BluetoothAdapter: checking Bluetooth and switching it on, asking
 * the user to enable it, reading profile connection states, and tracking whether a given device
 * counts as connected. getConnectBt sets the shared flag BtConstant.SYSTRM_BT_CONNECT and posts a
 * MyEvents.EventBtStatus only when the device changes from not connected to connected, which
 * requires both A2DP and HFP to be up. It clears the flag only after three failed checks in a row,
 * counted in numberBtDis, so repeated polling smooths over short drops.
 */
package com.philips.translator.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.philips.translator.R;
import com.philips.translator.bt.BtConstant;
import com.philips.translator.bt.BtSpp;
import com.philips.translator.domain.MyEvents;
import com.philips.translator.view.MyToastView;

import org.greenrobot.eventbus.EventBus;

public class BluetoothUtil {


    static String TAG = "BluetoothUtil";
    /**
     * Read once when the class loads and null on hardware without Bluetooth; each helper that uses
     * this field checks for null first.
     */
    private static BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * 判断蓝牙是否开启
     *
     * @return
     */
    public static boolean isBtEnable() {
        //检查蓝牙是否开启
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            return true;
        }

        return false;
    }

    public static boolean openBt() {
        // Returns true even when there is no adapter; it returns false only if enable() throws.
        boolean result = true;
        try {
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.enable();
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            return result;
        }

    }

    public static int btConnectState() {
        // -1 means no adapter, an exception, or none of the three profiles connected; otherwise
        // the result is always BluetoothProfile.STATE_CONNECTED, whichever profile matched first.
        int result = -1;
        try {
            if (mBluetoothAdapter != null) {
                int a2dpState = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);

                int hfpState = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);//拨号和音频
                int healthState = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
                if (a2dpState == BluetoothProfile.STATE_CONNECTED) {
                    result = a2dpState;
                } else if (hfpState == BluetoothProfile.STATE_CONNECTED) {
                    result = hfpState;
                } else if (healthState == BluetoothProfile.STATE_CONNECTED) {
                    result = healthState;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return result;
        }

    }

    /**
     * 判断蓝牙是否开启 *<p>
     * 未开启则系统跳转开启蓝牙页面
     */
    public static void openBlueTeeth(Context context) {
        BtSpp btSpp = BtSpp.getInstance();
        // A missing BtSpp instance is treated as Bluetooth being unsupported, and the method only
        // shows a toast.
        if (btSpp == null) {
            MyToastView.getInstance().Toast(context, context.getResources().getString(R.string.bind_nosupport_bt));
            return;
        }

        //检查蓝牙是否开启
        if (!BluetoothUtil.isBtEnable()) {
            //蓝牙未开启
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // NEW_TASK is required to start an activity from a context that may not be an
            // Activity.
            enableBtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(enableBtIntent);
        }
    }

    //0 断开连接
    //1正在连接
    //2 已经连接
    //3正在断开
    static int numberBtDis = 0;

    public static void getConnectBt(String deviceMac) {
        BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.A2DP);
        BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET);
        BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEALTH);
        // A null or empty MAC returns before any device lookup or counter change.
        if (TextUtils.isEmpty(deviceMac)) {
            return;
        }
        BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceMac);

        boolean a2dpState = BtSpp.getInstance().getA2dpState(bluetoothDevice);//音乐声音
        boolean hfpState = BtSpp.getInstance().getHfpState(bluetoothDevice);//电话声音
        // Both the media (A2DP) and call-audio (HFP) links must be up; either one alone counts as
        // a failed check.
        boolean btConnectState = a2dpState && hfpState;
        if (btConnectState) {
            // The event is posted only on the change to connected, so repeated successful checks
            // do not post it again.
            if (!BtConstant.SYSTRM_BT_CONNECT) {
                EventBus.getDefault().post(new MyEvents.EventBtStatus());
            }

            BtConstant.SYSTRM_BT_CONNECT = true;
            // Any success resets the failure streak.
            numberBtDis = 0;
            Log.e(TAG, "numberBtDis:" + numberBtDis);
        } else {
            numberBtDis += 1;
            Log.e(TAG, "numberBtDis:" + numberBtDis);
            // The flag is cleared on the third consecutive failure; further failures only raise
            // the counter, and the flag stays false until a check succeeds.
            if (numberBtDis == 3) {
                BtConstant.SYSTRM_BT_CONNECT = false;
            }


        }
        Log.e(TAG, "------------------------");
        Log.e(TAG, "hfpState:" + hfpState + ";a2dpState:" + a2dpState);


    }


}
