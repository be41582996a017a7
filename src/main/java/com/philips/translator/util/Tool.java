package com.philips.translator.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具
 */
public class Tool {

    /**
     * 蓝牙 MAC 地址第一个字节（两位十六进制，大写）中表示经典蓝牙 SPP 连接的取值；
     * 其余地址一律走 BLE。连接方式的规则只在这里，改这张表即可。
     * 选定值："00"、"20"（例如服务器示例设备 00:11:22:AA:BB:CC 走 SPP）。
     */
    public static final String[] SPP_FIRST_OCTETS = {"00", "20"};

    /** firstOctet 为 MAC 的前两个字符；在 SPP_FIRST_OCTETS 中返回 true（SPP），否则 false（BLE）。 */
    public static boolean isBtSpp(String firstOctet) {
        if (firstOctet == null) return false;
        for (String octet : SPP_FIRST_OCTETS) {
            if (octet.equalsIgnoreCase(firstOctet.trim())) return true;
        }
        return false;
    }

    /** 当前时间，日志用，形如 12:30:45.123 */
    public static String logTime() {
        return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /** 当前时间（毫秒），用作接口的 time 参数 */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** 接口签名：MD5 小写十六进制 */
    public static String signByMD5(String str) {
        return MD5.md5(str);
    }
}
