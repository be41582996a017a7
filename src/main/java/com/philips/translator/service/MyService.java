/*
 * Runs a repeating bind check for the paired device and fetches the list of supported spoken
 * languages. onCreate records the instance and starts a thread that loads the language list, and
 * this service gets the result back through the OralListener callbacks, which only log it. Each
 * start command queues message 2 on mHandler. While the app is in the foreground and a device with
 * a dimei is known, the check asks for phone-state permission, reads this phone's IMEI and asks
 * the server which phone the device is bound to. If the server reports no binding or a different
 * phone, the shared device and user info are cleared, Bluetooth is disconnected and the bind
 * screen opens.
 */
package com.philips.translator.service;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.philips.translator.MyApp;
import com.philips.translator.R;
import com.philips.translator.bt.BtConstant;
import com.philips.translator.domain.OralLanagerBean;
import com.philips.translator.manager.DeviceManager;
import com.philips.translator.manager.OkHttpManager;
import com.philips.translator.manager.OralListener;
import com.philips.translator.runn.GetOraLaugRunnable;
import com.philips.translator.ui.BindDevicesActivity;
import com.philips.translator.util.MyLog;
import com.philips.translator.util.ToolUtils;
import com.philips.translator.util.UrlUtil;
import com.philips.translator.view.MyToastView;

import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import okhttp3.Response;

import org.json.JSONObject;

public class MyService extends Service implements OralListener {

    private static final String TAG = "MyService";
    private String imei;
    /**
     * Set to the running service in onCreate, so other classes can reach the live instance through
     * getInstance.
     */
    static MyService instance;


    /**
     * Returns the instance recorded by onCreate. Only when no service has been created yet does it
     * build one with new.
     */
    public static MyService getInstance() {
        if (instance == null) {
            instance = new MyService();
        }
        return instance;
    }

    /**
     * Only message 2 does work. It posts itself again after each run, so once started the check
     * repeats every 10 s until onDestroy. Other message codes get only the default handling.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                // The check runs only while one of this app's packages is in a foreground process,
                // so the bind screen is not pushed over other apps.
                boolean appIsInForeground = isAppInForeground(MyService.this);
                Log.e(TAG, "isAppInForeground:" + appIsInForeground);
                if (appIsInForeground) {
                    // Both the device and its dimei must be present, because requestBindImei2
                    // sends that dimei with the query.
                    if (DeviceManager.mdevice != null && DeviceManager.mdevice.dimei != null) {
                        requestBindImei();
                    }
                }
                mHandler.sendEmptyMessageDelayed(2, 10 * 1000);
            }
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        // Recorded before the language fetch so that callers of getInstance reach this object from
        // the start.
        instance = this;
        Log.i(TAG, "====service===onStart");
        // 启动线程获取最新的语言
        getOraLaunageInfo();
        builder = new AlertDialog.Builder(getApplicationContext(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the check chain; the next start command begins it again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The first check runs 1 s after the start command, and mHandler then re-queues it every
        // 10 s.
        mHandler.sendEmptyMessageDelayed(2, 1000);
        return super.onStartCommand(intent, flags, startId);
    }

    //用户登录信息过期
    public void updateFailed() {
        Log.e(TAG, "用户登录信息过期，请重新登录");
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 获取支持的语言 服务器
     */
    public void getOraLaunageInfo() {
        // Uses this service's resources and passes this as the listener, so the result arrives in
        // backListInfo or backFailed.
        String oralStr = getResources().getString(R.string.oral_type);
        GetOraLaugRunnable runnable = new GetOraLaugRunnable(oralStr, this);
        new Thread(runnable).start();
    }

    /**
     * Same fetch, but it takes the string from the application and reports to the caller's
     * listener. This overload can be used from outside the service.
     */
    public void getOraLaunageInfo(OralListener oralListener) {
        String oralStr = MyApp.getInstance().getString(R.string.oral_type);
        GetOraLaugRunnable runnable = new GetOraLaugRunnable(oralStr, oralListener);
        new Thread(runnable).start();
    }

    @Override
    public void backListInfo(List<OralLanagerBean.DataBean> pdata) {
        // Only logs the count. The list itself is not stored here.
        Log.i(TAG, "==网络请求的数据===" + pdata.size());
    }

    @Override
    public void backFailed(String reason) {
        Log.i(TAG, "==网络请求失败===" + reason);
    }

    /**
     * Returns true only if this app's package name matches the check described below. On any other
     * result, or when no process list is returned, it stays false.
     */
    private boolean isAppInForeground(Context context) {
        boolean isInForeground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above API 20 the running-process list is used: any process at IMPORTANCE_FOREGROUND
        // whose pkgList contains this package counts as foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : process.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isInForeground = true;
                            }
                        }
                    }
                }
            }
        } else {
            // On API 20 and below, only the most recent task is fetched, and its top activity's
            // package is compared with ours.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInForeground = true;
            }
        }

        return isInForeground;
    }

    /**
     * The IMEI read needs READ_PHONE_STATE. Only the onGuarantee callback goes on to the server
     * query; close and deny just log, and deny also shows a toast.
     */
    private void requestBindImei() {
        HiPermission.create(this).checkSinglePermission(Manifest.permission.READ_PHONE_STATE, new PermissionCallback() {
            @Override
            public void onClose() {
                Log.e(TAG, "用户拒绝我们的权限");
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "所有的权限已经通过");
            }

            @Override
            public void onDeny(String permission, int position) {
                Log.e(TAG, "用户禁止了权限" + permission);
                MyToastView.getInstance().Toast(MyService.this, "用户禁止了读取手机IMEI的权限,请手动去设置打开权限");
            }

            @Override
            public void onGuarantee(String permission, int position) {
                Log.e(TAG, "用户通过了权限");
                requestBindImei2();
            }
        });
    }


    /**
     * Queries the server with the action name "isBindPh", this phone's IMEI and the device's
     * dimei. Code 1 means unbound and resets at once. Code 100 is only logged. Any other code is
     * checked through the Data object.
     */
    private void requestBindImei2() {
        final String mIMEI = ToolUtils.getIMEI(this);
        //IMEI号为空
        if (TextUtils.isEmpty(mIMEI)) {
            return;
        }
        OkHttpManager.get(UrlUtil.getImeiCodeUrl("isBindPh", mIMEI, DeviceManager.mdevice.dimei), new OkHttpManager.ResultCallback() {
            @Override
            public void onFailure(Exception e) {
                MyLog.i(TAG, "checkImei-->onFailure");
            }


            @Override
            public void onSuccess(Response response) {
                try {
                    // The body is read once into a string. Any read or JSON error drops to the
                    // catch below, which only logs it.
                    String json = response.body().string();
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.optInt("Code");
                    MyLog.i(TAG, "json:" + json);
                    if (code == 1) {
                        MyLog.i(TAG, "未绑定手机IMEI");
                        // Clearing the device makes the foreground check skip later rounds until a
                        // device is bound again.
                        DeviceManager.mdevice = null;
                        DeviceManager.setUserInfo(null);
                        if (BtConstant.currentState == BtConstant.STATE_CONNECTED) {
                            BlueService.getInstance().disconnectBt();
                        }
                        Intent intent = new Intent(MyService.this, BindDevicesActivity.class);
                        // A Service is not an Activity, so starting an activity from it needs a
                        // new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if (code == 100) {
                        MyLog.i(TAG, "接口请求错误");
                    } else {
                        //已绑定
                        if (jsonObject.has("Data")) {
                            MyLog.i(TAG, "已经绑定手机IMEI");
                            String data = jsonObject.optString("Data");
                            JSONObject phImeiObject = new JSONObject(data);
                            String phImei = phImeiObject.optString("PhImei");
                            if (!TextUtils.isEmpty(data)) {
                                // The reset happens only when the server names some phone IMEI and
                                // it differs from this phone's. An empty PhImei leaves the binding
                                // as it is.
                                if (!TextUtils.isEmpty(phImei) && !phImei.equals(mIMEI)) {
                                    MyLog.i(TAG, "绑定不是该手机IMEI，重新绑定");

                                    Toast.makeText(MyApp.getAppContext(), getResources().getString(R.string.bind_otherphone_device), Toast.LENGTH_LONG).show();
                                    // The reset follows the toast 2 s later; this callback runs on
                                    // the main thread, so it is posted rather than slept for.
                                    mHandler.postDelayed(new Runnable() {
                                        public void run() {
                                            DeviceManager.mdevice = null;
                                            DeviceManager.setUserInfo(null);
                                            if (BtConstant.currentState == BtConstant.STATE_CONNECTED) {
                                                BlueService.getInstance().disconnectBt();
                                            }
                                            Intent intent = new Intent(MyService.this, BindDevicesActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    }, 2000);
                                }
                            }
                        } else {
                            MyLog.e(TAG, "绑定是设备是该手机的imei!");
                        }
                    }
                } catch (Exception e) {
                    MyLog.i(TAG, "checkBind-->Exception:" + e.getLocalizedMessage());
                }
            }
        });
    }


    AlertDialog.Builder builder;
}
