/*
 * Callback for an update check: update available, not needed, or failed.
 */
package com.philips.translator.util.updateapk;

//更新apk的
public interface HttpUpdateListener {
    void needUpdate(String desc, String downUrl);
    void noNeddUpdate();
    void checkError(String error);
}
