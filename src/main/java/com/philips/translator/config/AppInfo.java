package com.philips.translator.config;

import android.os.Environment;

import com.philips.translator.R;

/**
 * 应用配置
 */
public class AppInfo {
    /** 下载的 apk；在 Download/ 下，由清单里 FileProvider 的 provider_paths（external-path "Download/"）覆盖 */
    public static String APK_DOWN_FILE = Environment.getExternalStorageDirectory() + "/Download/Translator/translator.apk";
    /** 默认的拍照识别图片 */
    public static String OCR_PIC_PATH = Environment.getExternalStorageDirectory() + "/Translator/img/ocr.jpg";
    /** 租借版包名 */
    public static String LEASE_PACK = "com.philips.translator.lease";
    /** 中英专业版包名 */
    public static String PRO_PACK = "com.philips.translator.pro";

    /** 国旗图标，按语言序号（免费版） */
    public static int[] lanager_nations = {
            R.drawable.flag_0, R.drawable.flag_1, R.drawable.flag_2, R.drawable.flag_3, R.drawable.flag_4, R.drawable.flag_5,
            R.drawable.flag_6, R.drawable.flag_7, R.drawable.flag_8, R.drawable.flag_9, R.drawable.flag_10, R.drawable.flag_11,
            R.drawable.flag_12, R.drawable.flag_13, R.drawable.flag_14, R.drawable.flag_15, R.drawable.flag_16, R.drawable.flag_17,
            R.drawable.flag_18, R.drawable.flag_19, R.drawable.flag_20, R.drawable.flag_21, R.drawable.flag_22, R.drawable.flag_23,
            R.drawable.flag_24, R.drawable.flag_25, R.drawable.flag_26, R.drawable.flag_27, R.drawable.flag_28, R.drawable.flag_29,
            R.drawable.flag_30, R.drawable.flag_31, R.drawable.flag_32, R.drawable.flag_33, R.drawable.flag_34, R.drawable.flag_35,
            R.drawable.flag_36, R.drawable.flag_37, R.drawable.flag_38, R.drawable.flag_39, R.drawable.flag_40, R.drawable.flag_41,
            R.drawable.flag_42, R.drawable.flag_43
    };

    /** 国旗图标，按语言序号（付费版，同样 44 项同一顺序） */
    public static int[] lanager_nations2 = lanager_nations;
}
