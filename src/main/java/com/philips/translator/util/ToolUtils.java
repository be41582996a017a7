/*
 * Static helpers used across the app, with no state of their own: string-array lookups chosen by
 * MyApp.isFreeType, device and package queries, StrictMode setup, URI-to-path resolution and audio
 * file handling. cutAudioControl splits recordings longer than 20 seconds into WAV segments at
 * quiet stretches and writes them under /msc on external storage. controlJz copies a recording to
 * a fixed file in the same folder. Several helpers use MyApp's application context instead of
 * taking a Context argument.
 */
package com.philips.translator.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.github.promeg.pinyinhelper.Pinyin;
import com.philips.translator.MyApp;
import com.philips.translator.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类描述:工具类，一些公共的方法<br/>
 */
public class ToolUtils {
    /**
     * list转换成字符串
     *
     * @param strings
     * @return
     */
    public static String listStr(List<String> strings) {
        // Each entry is followed by a newline, so ["a", "b"] gives "a\nb\n"; a null or empty list
        // gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if (null != strings) {
            for (String string : strings) {
                stringBuilder.append(string).append("\n");
            }
        }
        return stringBuilder.toString();
    }

    public static String getStringForId(int temp, int position) {
        String[] speechLanValues = MyApp.getStringArrays(temp);
        // A position outside the array, negative ones included, yields an empty string rather than
        // throwing.
        if (position >= 0 && position < speechLanValues.length) {
            return speechLanValues[position];
        }
        return "";
    }

    public static String getSpeechLaunValue(int position) {
        // MyApp.isFreeType decides which value array the position indexes, so the same position
        // can give different values in the two modes.
        if (MyApp.isFreeType)
            return getStringForId(R.array.speech_google_values, position);
        return getStringForId(R.array.speech_google_values2, position);
    }

    public static String getSpeechSpeedValue(int position) {
        // "1.0" is kept only if the lookup throws; an out-of-range position gets the empty string
        // from getStringForId instead.
        String temp = "1.0";
        try {
            if (MyApp.isFreeType) {
                temp = getStringForId(R.array.gen_language_speed, position);
            } else {
                temp = getStringForId(R.array.gen_language_speed2, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public static String getLanguageName(int position) {
        if (MyApp.isFreeType)
            return getStringForId(R.array.gen_language, position);
        return getStringForId(R.array.gen_language2, position);
    }

    public static String getRealPathFromURI(Uri contentUri) {
        String res = null;
        // Asks the content resolver for the "_data" column. The URI's own path is the fallback
        // when the query returns no cursor, no first row or no such column.
        Cursor cursor = MyApp.getAppContext().getContentResolver().query(contentUri, null, null, null, null);
        if (null == cursor) {
            res = contentUri.getPath();
        } else {
            boolean found = cursor.moveToFirst();
            int column_index = cursor.getColumnIndex("_data");
            res = found && column_index != -1 ? cursor.getString(column_index) : contentUri.getPath();
            cursor.close();
        }
        return res;
    }

    /**
     * 检查当前页面是否在栈顶运行
     *
     * @param ctx
     * @param activityName
     * @return
     */
    public static boolean isForeground(Context ctx, String activityName) {
        if (null == ctx || TextUtils.isEmpty(activityName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is requested, and activityName must be the fully qualified
        // class name of that task's top activity to match.
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        if (taskInfoList != null && taskInfoList.size() > 0) {
            ComponentName componentInfo = taskInfoList.get(0).topActivity;
            Log.i("activityName---", componentInfo.getClassName());
            if (activityName.equals(componentInfo.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void initNetWordState() {
        // The policies are installed only when MyLog.DE_BUG is set.
        if (!MyLog.DE_BUG) return;
        // Disk reads, disk writes and network use on the calling thread are only logged.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()   // or .detectAll() for all detectable problems
                .penaltyLog()
                .build());
        // penaltyDeath ends the process after logging a leaked SQLite object or an unclosed
        // Closeable.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .penaltyDeath()
                .build());
    }

    /**
     * 判断手机号是否输入正确
     *
     * @param mobiles
     * @return
     */
    public static boolean isMobileNO(String mobiles) {
        // mobiles must be non-null, because it is trimmed before the empty check.
        mobiles = mobiles.trim();//去头去尾空格
        if (TextUtils.isEmpty(mobiles)) return false;
        Pattern pattern = Pattern.compile("^(1[3|4|5|7|8][0-9])\\d{8}$");
        Matcher matcher = pattern.matcher(mobiles);
        // matches() requires the whole trimmed string to fit the pattern, so 13812345678 passes,
        // while the same digits with a prefix or a twelfth digit fail.
        return matcher.matches();
    }

    /**
     * 手机是否是miui操作系统
     *
     * @return
     */
    public static boolean isMIUI() {
        Properties prop = new Properties();
        // Loads the system partition's build.prop as a properties file; if it cannot be read, the
        // method returns false.
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            prop.load(in);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // The presence of any one of the three keys is enough.
        return prop.getProperty("ro.miui.ui.version.code", null) != null
                || prop.getProperty("ro.miui.ui.version.name", null) != null
                || prop.getProperty("ro.miui.internal.storage", null) != null;
    }

    /**
     * 跳转到设置中心的应用详情页
     *
     * @param mContext
     * @param pkName
     */
    public static void getAppDetailSettingIntent(Context mContext, String pkName) {
        Intent localIntent = new Intent();
        // Needed because mContext may not be an Activity.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 9 on, the standard application-details action is used with a package: URI. Up
        // to API 8, the settings component is named explicitly and the package name goes in an
        // extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", pkName, null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", pkName);
        }
        mContext.startActivity(localIntent);
    }


    public static String getPinYin(String input) {
        final char[] strArray = input.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();

        for (char indexes : strArray) {
            // Whitespace is dropped, so "a b" and "ab" give the same result.
            if (Character.isWhitespace(indexes)) {
                continue;
            }

            // Each remaining character is converted on its own and appended with no separator.
            stringBuilder.append(Pinyin.toPinyin(indexes));
        }

        return stringBuilder.toString();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取设备屏幕宽高
     *
     * @param context
     * @return
     */
    public static DisplayMetrics getScreenWH(Context context) {
        // widthPixels and heightPixels of the returned metrics hold the screen size.
        return context.getResources().getDisplayMetrics();
    }

    public static String getMobileBrand() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 检测的包是否存在
     */
    public static boolean isPackageExists(Context context, String targetPackage) {
        PackageManager manager = context.getPackageManager();
        try {
            // The result depends only on whether NameNotFoundException is thrown; the flag affects
            // only what is loaded.
            manager.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
            Log.i("TAG", "true");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("TAG", "false");
            return false;
        }
    }

    /**
     * 检测Activity是否存在
     */
    public static boolean isActivityExists(Context context, String packageName, String activityName) {
        int flag = 0;
        try {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(packageName, activityName);
            intent.setComponent(cn);
            // Resolves an explicit intent for the component. One or more matches counts as
            // existing, and any exception counts as absent.
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
            flag = list.size();
        } catch (Exception e) {
            flag = 0;
        }
        if (flag != 0) {
            return true;
        } else {
            return false;
        }
    }

    /****
     * 通过包名获取此包名的程序的启动类，然后启动程序的启动类
     *
     * @param packageName
     */
    public static void startActivityForPackage(Context context, String packageName) {
        Intent resolveIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The context must be able to start activities, since no task flag is added here.
        context.startActivity(resolveIntent);
    }

    /**
     * 是否在锁屏界面
     *
     * @param activity
     * @return
     */
    public static boolean isScrrenLock(Context activity) {
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, that is, while the lock screen is showing.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    //获取手机的IEMI
    public static String getIMEI(Context context) {
        String imei = "";
        imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // When the telephony ID is null or empty, ANDROID_ID from secure settings is returned
        // instead, so the result is not always an IMEI.
        if (TextUtils.isEmpty(imei)) {
            //如果imei为空, 使用ANDROID_ID
            imei = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }


    /**
     * 获取手机的语言地区
     *
     * @return
     */
    public static String getLagCountry() {
        Context context = MyApp.getAppContext();
        // Uses the app-wide context, so the result follows the app's current resource locale, for
        // example "CN"; it is empty when the locale has no country.
        Configuration config = context.getResources().getConfiguration();
        //获取设置的配置信息
        return config.locale.getCountry();
    }

    /**
     * 音频切割
     *
     * @param path1
     */
    public static ArrayList<String> cutAudioControl(String path1) {
        ArrayList<String> arrayList = new ArrayList<String>();
        // The player is prepared only to read the duration in milliseconds, and it is released
        // after both the success path and the failure path.
        MediaPlayer player = new MediaPlayer();
        player.reset();
        try {
            player.setDataSource(path1);
            player.prepare();
            long dur = player.getDuration();
            Log.d("alen", "### duration: " + dur);
            // Recordings of 20 seconds or less go back unchanged as the only entry.
            if (dur > 20000) {
                SoundFile soundFile = SoundFile.create(new java.io.File(path1).getAbsolutePath(), null);

                int numFrames = soundFile.getNumFrames();//总帧数
                int[] frameGains = soundFile.getFrameGains();//音频增益，相当频谱概念，描述当前帧音频大小的参数
                Log.d("alen", "### numFrames: " + numFrames);
                // numFrames * 1000 and the duration are both ints, so the division truncates
                // before widening: 2000 frames over 40000 ms gives 50 frames per second.
                double framesPerSecond = numFrames * 1000 / player.getDuration();//1秒音频的帧数

                int secCount = (int) framesPerSecond;
                Log.e("alen", "cutAudioControl-->" + " secCount:" + secCount);
                int catCount = 0;
                int begin = 0;
                int segment = 1;
                for (int i = 0; i < frameGains.length; i++) {
                    // A frame with gain below 60 counts as quiet. catCount is the current run of
                    // consecutive quiet frames and resets on any louder frame.
                    if (frameGains[i] < 60) {
                        catCount++;
                    } else {
                        catCount = 0;
                    }//统计小于60的个数，也就是连续没有说话的帧有多少
                    // A cut needs a quiet run longer than one second's worth of frames and a
                    // position beyond segment × 20 seconds. At 50 frames per second, segment 1 can
                    // end no earlier than frame 1001 and segment 2 no earlier than frame 2001.
                    if (catCount > secCount && i > segment * secCount * 20) {
                        Log.e("alen", "连续50毫秒没有说话，开始分割 ");
                        try {
                            String segmentPath = Environment.getExternalStorageDirectory()
                                    + "/msc/_iat" + segment + ".wav";
                            Log.e("alen", "开始位置：" + begin + ";结束位置：" + i);
                            // Writes frames begin through i - 1; the next segment starts at i.
                            soundFile.WriteWAVFile(new java.io.File(segmentPath), begin, i - begin);//分割音频
                            begin = i;
                            arrayList.add(segmentPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // If the write threw, begin has not moved, so those frames go into the
                        // next segment that is written, while the segment number still advances.
                        segment++;
                        catCount = 0;
                    }
                }
                // The tail from the last cut to the end becomes the final segment; with no cut at
                // all, that is the whole recording as _iat1.wav.
                if (begin != numFrames) {
                    String segmentPath = Environment.getExternalStorageDirectory()
                            + "/msc/_iat" + segment + ".wav";
                    soundFile.WriteWAVFile(new java.io.File(segmentPath), begin, numFrames - begin);//分割音频
                    arrayList.add(segmentPath);
                }
            } else {
                arrayList.add(path1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 切分失败时整段录音作为一段请求，与不足 20 秒时相同
            arrayList.clear();
            arrayList.add(path1);
        }
        player.release();

        return arrayList;
    }

    /**
     * 复制音频文件到 /msc/_iat_jz.wav
     *
     * @param path1
     * @return 是否复制成功
     */
    public static boolean controlJz(String path1) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            // The target path is fixed, so each call overwrites the previous copy.
            String path3 = Environment.getExternalStorageDirectory()
                    + "/msc/_iat_jz.wav";
            File file3 = new File(path3);
            if (!file3.exists()) {
                file3.createNewFile();
            }

            fos = new FileOutputStream(file3);// 建立一个可存取字节的文件
            File file1 = new File(path1);
            fis = new FileInputStream(file1);
            // Copies in 1 KB chunks and writes only the c bytes that each read returned.
            byte[] a = new byte[1024];
            int c;
            while ((c = fis.read(a)) != -1) {
                fos.write(a, 0, c);//将字节写入文件内
            }
            // The finally block still closes both streams before this value reaches the caller.
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        } finally {
            // Errors on close are swallowed and do not change the value returned.
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {

            }
        }

    }

}
