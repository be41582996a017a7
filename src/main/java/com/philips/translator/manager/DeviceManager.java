/*
 * Keeps the device info in a static field, loading it once from stored JSON through Gson or
 * falling back to an empty DeviceInfo.
 */
package com.philips.translator.manager;

import android.text.TextUtils;

import com.philips.translator.domain.DeviceInfo;
import com.philips.translator.util.SharedPerManager;

public class DeviceManager {

    public static DeviceInfo mdevice;

    public static void initDeviceInfo() {

        // Loading happens only while the field is null, so a reload needs cleanUserInfo first.
        if (mdevice == null) {

            String json = SharedPerManager.getDeviceInfo();
            if (!TextUtils.isEmpty(json)) {
                mdevice = GsonManager.getInstance().fromJson(json, DeviceInfo.class);
            } else {
                mdevice = new DeviceInfo();
            }
        }

    }

    /**
     * Only the stored JSON is written here, and mdevice keeps its current object.
     */
    public static void setUserInfo(DeviceInfo device) {
        String json = GsonManager.getInstance().toJson(device);
        SharedPerManager.setDeviceInfo(json);
    }

    public static void cleanUserInfo() {
        mdevice = null;
        SharedPerManager.setUserName("");
    }

}
