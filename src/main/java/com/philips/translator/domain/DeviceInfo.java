package com.philips.translator.domain;

/**
 * 绑定的翻译设备，以 JSON 存在偏好 "device" 中。
 */
public class DeviceInfo {
    /** 蓝牙地址，大写带冒号，如 00:11:22:AA:BB:CC */
    public String mac;
    /** 用户输入的设备 ID */
    public String dimei;
    /** 手机 IMEI */
    public String pimei;
    /** 设备类型："1" 租借版，"2" 中英专业版，其余为本应用 */
    public String type;

    public DeviceInfo() {
    }
}
