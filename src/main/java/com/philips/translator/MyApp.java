/*
 * Starts the app's shared services and state when the process is created: it initializes the
 * LitePal database, a private preferences file, the iFlytek speech SDK, the TTS manager, Baidu OCR
 * and Bugly crash and upgrade reporting. It then loads device info, starts three background
 * services, and repairs the stored language selections, and only after that initializes the camera
 * module. The class exposes a static singleton and application context, and a typed key-value
 * store over the private preferences file. It also has Bluetooth SCO on/off methods, which share
 * state through openScoTag and BtConstant.SCO_STATUS.
 */
package com.philips.translator;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechUtility;
import com.philips.translator.bt.BtConstant;
import com.philips.translator.domain.OralLanagerBean;
import com.philips.translator.manager.DeviceManager;
import com.philips.translator.manager.GsonManager;
import com.philips.translator.manager.TTSManager;
import com.philips.translator.service.BlueService;
import com.philips.translator.service.MyService;
import com.philips.translator.service.TranslateService;
import com.philips.translator.ui.MainActivity;
import com.philips.translator.util.BaiduOcrUtil;
import com.philips.translator.util.MyLog;
import com.philips.translator.util.SharedPerManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.yalantis.cameramodule.ManagerInitializer;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class MyApp extends Application {

    /**
     * Phrase-language list that other code passes in through setOraLauguages. It starts as an
     * empty list in initOther, so before any set it reads as empty, not null.
     */
    private List<OralLanagerBean.DataBean> oraLauguages;
    /**
     * Both this and the static context are assigned at the start of onCreate and are null before
     * the Application has been created.
     */
    private static MyApp instance;
    static Context context;

    /**
     * Backs saveData and getData. It is opened in initOther, so those methods only work after
     * onCreate has run.
     */
    private static SharedPreferences mSharedPreferences;

    private static String SHARED_PREFERENCES_NAME = "com.reeman.leasetranslate.sp";

    public static boolean openScoTag; // 操作蓝牙的类型，true为打开录音，false为关闭

    /**
     * Language names loaded in initFavarLng from one of two resource arrays, chosen by isFreeType.
     */
    public static String[] languages;

    /**
     * Chooses between the two language arrays here and between the two flag arrays in
     * IndexListAdapter. It starts as true.
     */
    public static boolean isFreeType = true;

    public static float density;

    public static float densityDpi;

    /**
     * Fetched in onCreate and used by the three Bluetooth SCO methods.
     */
    private static AudioManager audioManager;

    /**
     * Indices of frequently used languages, stored as a JSON array through SharedPerManager.
     */
    private ArrayList<Integer> mlistFrav = new ArrayList<Integer>();



    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance and getStringArrays return a value during the rest of
        // startup.
        instance = this;
        context = getApplicationContext();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Runs before initService, so the database, the preferences file and TTS are set up before
        // any service is started.
        initOther();
        DeviceManager.initDeviceInfo();
        initService();
        //初始化常用语言
        initFavarLng();
        ManagerInitializer.i.init(getApplicationContext());
    }


    /**
     * 初始化常用语言
     */
    private void initFavarLng() {
        if (isFreeType) {
            languages = getResources().getStringArray(R.array.gen_language);
        } else {
            languages = getResources().getStringArray(R.array.gen_language2);
        }

        int talkRight = SharedPerManager.getTalkRight(); // 取值返回对应语言的数组下标
        int talkLeft = SharedPerManager.getTalkLeft();

        // A left index above 1 is replaced by whichever of 0 and 1 differs from talkRight and is
        // saved. For example, talkRight 0 with talkLeft 5 becomes talkLeft 1.
        if(talkLeft >1){
            talkLeft = talkRight == 0 ? 1 : 0 ;
            SharedPerManager.setTalkLeft(talkLeft);
        }

        // A right index in this fixed set is replaced by the 0 or 1 opposite to talkLeft. This
        // check runs after the left correction, so it reads the corrected value: talkLeft 1 gives
        // talkRight 0.
        if(talkRight ==15 || talkRight ==42 || talkRight ==27 || talkRight ==16 || talkRight ==17 || talkRight ==29
                || talkRight ==31 || talkRight ==33 || talkRight ==34
                || talkRight ==36 || talkRight ==40 || talkRight ==43 || talkRight ==38 || talkRight ==21
                || talkRight ==26 || talkRight ==20){
            talkRight = talkLeft == 1 ? 0 : 1 ;
            SharedPerManager.setTalkRight(talkRight);
        }

        //语音对话左侧右边语言
        int liteLeft = SharedPerManager.getLiteLeft();
        int liteRight = SharedPerManager.getLiteRight();
        // The same repair for the lite pair: a left index in the set becomes the opposite of
        // liteRight.
        if(liteLeft ==15 || liteLeft ==42 || liteLeft ==27 || liteLeft ==16 || liteLeft ==17 || liteLeft ==29
                || liteLeft ==31 || liteLeft ==33 || liteLeft ==34 || liteLeft ==36 || liteLeft ==40 || liteLeft ==43
                ||liteLeft ==38|| liteLeft ==21 || liteLeft ==26 || liteLeft ==20){
            liteLeft = liteRight == 0 ? 1 : 0 ;
            SharedPerManager.setLiteLeft(liteLeft);
        }

        // A right index in the set is saved as the opposite of liteLeft, which already includes
        // any correction made just above.
        if(liteRight ==15 || liteRight ==42 || liteRight ==27 || liteRight ==16 || liteRight ==17 || liteRight ==29
                || liteRight ==31 || liteRight ==33 || liteRight ==34 || liteRight ==36 || liteRight ==40 || liteRight ==43
                ||liteRight ==38|| liteRight ==21 || liteRight ==26 || liteRight ==20){
            SharedPerManager.setLiteRight(liteLeft == 1 ? 0 : 1);
        }

        String listFav = SharedPerManager.getFavorLng();
        // On first run the favourites start with the current right language. saveFavorLngUse is
        // called only in this branch.
        if (TextUtils.isEmpty(listFav)) {
            mlistFrav.add(talkRight);
            SharedPerManager.saveFavorLngUse(talkRight);
        } else {
            // Otherwise the stored JSON is parsed and talkRight is appended only if it is missing,
            // so there are no duplicates. For example, "[0,3]" with talkRight 5 becomes "[0,3,5]",
            // and with talkRight 3 it stays unchanged.
            mlistFrav = (ArrayList<Integer>) GsonManager.getInstance().fromJson(listFav, new TypeToken<List<Integer>>() {
            }.getType());
            if (!mlistFrav.contains(talkRight)) {
                mlistFrav.add(talkRight);
            }

        }
        // The list is written back on every start, even when nothing changed.
        SharedPerManager.saveFavorLng(GsonManager.getInstance().toJson(mlistFrav));

    }


    private void initOther() {
        LitePal.initialize(this);

        mSharedPreferences = getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);

        SpeechUtility.createUtility(MyApp.this, "appid=YOUR_IFLYTEK_APP_ID");

        oraLauguages = new ArrayList<>();
        TTSManager.getInstance().init(this);
        // init baidu ocr
        BaiduOcrUtil.init();

        initTencentBugly();
    }

    /**
     * Returns the held list itself, so changes made by a caller are seen by every later reader.
     */
    public List<OralLanagerBean.DataBean> getOraLauguages() {
        Log.i("MobApplication", "====从application去数据==" + oraLauguages.size());
        return oraLauguages;

    }

    /**
     * The size is logged before the assignment, so the argument must not be null.
     */
    public void setOraLauguages(List<OralLanagerBean.DataBean> oraLauguages) {
        Log.i("MobApplication", "====保存数据到application==" + oraLauguages.size());

        this.oraLauguages = oraLauguages;
    }

    /**
     * Android does not call onTerminate on production devices, so this TTS release runs only in
     * emulated environments.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        TTSManager.getInstance().releaseTTS();
    }

    /** 启动相关后台管理服务 */
    private void initService() {
        // The three services are started in this order on every application start.
        startService(new Intent(getApplicationContext(), TranslateService.class));
        startService(new Intent(getApplicationContext(), MyService.class));
        startService(new Intent(getApplicationContext(), BlueService.class));
    }



    /**
     * Reads through instance, so it must not be called before onCreate.
     */
    public static String[] getStringArrays(int id) {
        return instance.getResources().getStringArray(id);
    }

    /**
     * Returns null when the package lookup fails; the exception is only printed.
     */
    public String getVersionName() {
        PackageManager packageManager = getPackageManager();
        String versionName = null;
        try {
            versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * All Beta fields are assigned before Bugly.init at the end. Upgrade files go to the public
     * Downloads directory, and the initialization delay is 1 * 1000 ms, which is one second.
     */
    private void initTencentBugly() {
        /* 【 升级配置 】 */
        Beta.autoInit = true;
        /* 自动检查更新开关 */
        Beta.autoCheckUpgrade = true;
        /* 延迟初始化 */
        Beta.initDelay = 1 * 1000;
        /* 设置sd卡的Download为更新资源保存目录 */
        Beta.storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;
        /* 只允许在MainActivity上显示更新弹窗，其他activity上不显示弹窗, 不设置会默认所有activity都可以显示弹窗 */
        Beta.canShowUpgradeActs.add(MainActivity.class);

        //Bugly初始化
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    /**
     * The runtime type of value picks the put method; for example saveData("k", 3) calls putInt. A
     * null value or any other type writes nothing, but commit still runs, writing synchronously,
     * and its result is ignored.
     */
    public void saveData(String key, Object value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        editor.commit();
    }

    /**
     * The type of defValue picks the getter and so the type returned; for example getData("k", 0)
     * returns an Integer. A null or unsupported default returns null. Reading a key that was
     * stored with a different type throws ClassCastException.
     */
    public Object getData(String key, Object defValue) {
        if (defValue instanceof String) {
            return mSharedPreferences.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return mSharedPreferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return mSharedPreferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return mSharedPreferences.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return mSharedPreferences.getLong(key, (Long) defValue);
        }
        return null;
    }

    public static Context getAppContext(){
        return context;
    }


    /**
     * Does nothing if SCO is already on. Otherwise it requests SCO and at once sets openScoTag and
     * SCO_STATUS to 2, even though the connection is finished later.
     */
    public void setVoiceByBt() {
        boolean flag= audioManager.isBluetoothScoOn();
        if(flag){
            return;
        }else {
            MyLog.e("MyApp","-----------startBluetoothSco-----------"+audioManager.isBluetoothScoOn());
            audioManager.setBluetoothScoOn(true);  //打开SCO
            audioManager.startBluetoothSco();  //蓝牙SCO连接建立需要时间，连接建立后会发出ACTION_SCO_AUDIO_STATE_CHANGED消息，通过接收该消息而进入后续逻辑。
            openScoTag=true;
            BtConstant.SCO_STATUS = 2;
        }

    }

    /**
     * openScoTag is cleared first in every case. Teardown runs if SCO is reported on or if
     * SCO_STATUS is 1 or 2, so a request just made by setVoiceByBt is stopped even before it
     * connects. Afterwards audio goes back to the speaker in normal mode.
     */
    public void setcloseByBt() {
        MyLog.e("MyApp","sco状态:"+audioManager.isBluetoothScoOn());
        openScoTag=false;
        boolean isOn = audioManager.isBluetoothScoOn();
        if(isOn||BtConstant.SCO_STATUS==1 || BtConstant.SCO_STATUS==2){
            MyLog.e("MyApp","-----------stopBluetoothSco-----------");
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }
    /**
     * Reports the AudioManager state, not openScoTag.
     */
    public boolean isBtScoOn(){
        return audioManager.isBluetoothScoOn();
    }

}
