/*
 * Receives each key code, 0 to 255, that BtBle decodes from a device notification.
 */
package com.philips.translator.bt;

/**
 * 监听按键
 */

public interface BtKeyLinstener {
    void pressKey(int key);
}
