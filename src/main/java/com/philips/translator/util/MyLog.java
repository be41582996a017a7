/*
 * Wraps android.util.Log and can also append timestamped lines to a text file on external storage;
 * write_log is synchronized, so concurrent callers in the process do not interleave lines.
 */
package com.philips.translator.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：i/e 转给 android.util.Log，write_log 追加一行带时间的文本到
 * 外部存储 Translator/log.txt（写失败时不报错）。
 */
public class MyLog {
    /** 调试开关（ToolUtils.initNetWordState 用来决定是否打开 StrictMode）。 */
    public static boolean DE_BUG = false;

    private static final String TAG = "Translator";

    public static void i(String tag, String msg) {
        // String.valueOf turns a null msg into "null", so Log never receives a null message.
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static synchronized void write_log(String msg) {
        Log.i(TAG, String.valueOf(msg));
        FileWriter writer = null;
        try {
            // The file is reopened in append mode on every call and closed in finally, so no
            // handle stays open between calls and each line is on disk when the call returns.
            File file = new File(Environment.getExternalStorageDirectory(), "Translator/log.txt");
            File dir = file.getParentFile();
            if (!dir.exists()) dir.mkdirs();
            writer = new FileWriter(file, true);
            // Milliseconds in the stamp keep the order of closely spaced lines readable.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + msg + "\n");
        } catch (Exception ignored) {
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
