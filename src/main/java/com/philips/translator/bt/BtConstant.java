/*
 * Shared Bluetooth constants and process-wide state: key strings, connection state codes, Handler
 * message codes and key codes. It also holds static fields that any class can read and write, such
 * as currentState, which starts as disconnected.
 */
package com.philips.translator.bt;

public class BtConstant {

    /**
     * KEY_BT_DISCONNECT and KEY_BT_AUDIO_CONNECT hold the same string, so comparing against either
     * matches the same input.
     */
    public static final String KEY_BT_DISCONNECT = "ff0300fe";
    public static final String KEY_VOICE_TOP_DOWN = "ff0120fe";
    public static final String KEY_VOICE_TOP_UP = "ff0121fe";
    public static final String KEY_VOICE_BOOTOM_DOWN = "ff0130fe";
    public static final String KEY_VOICE_BOOTOM_UP = "ff0131fe";
    public static final String KEY_CHANGE_LAG_DOWN = "ff0140fe";
    public static final String KEY_CHANGE_LAG_UP = "ff0141fe";
    public static final String KEY_CAMERA_DOWN = "ff0110fe";
    public static final String KEY_CAMERA_UP = "ff0111fe";
    public static final String KEY_BT_BATTERY = "ff04";
    public static final String KEY_DIS_SCO = "ff0101fe";
    public static final String KEY_BT_AUDIO_CONNECT = "ff0300fe";
    public static final String KEY_BT_AUDIO_DISCONNECT = "ff0301fe";


    /**
     * 当前蓝牙连接的状态
     */
    public static final int STATE_CONNECTING = 201;//蓝牙建联中
    public static final int STATE_CONNECTED = 202;//蓝牙建联成功
    public static final int STATE_DISCONNECTED = 203;//蓝牙断开
    public static final int STATE_CONNECTING_FAIL = 204;//蓝牙建联失败
    public static final int STATE_CONNECTING_TIMEOUT = 205;//蓝牙建联超时
    public static final int STATE_BOND_FAIL = 206;//蓝牙配对失败
    public static final int STATE_UPDATE_BATTERY = 207;//请求电池电量
    public static final int STATE_CON_SYSBT = 208;//请求连接系统蓝牙

    /**
     * Message codes 101–109 lie apart from the 201–208 state codes, so one value cannot be read as
     * both. BtBle sends MSG_BT_CONNECT_FAIL, MSG_BT_CONNECTED and MSG_BT_DISCONNECT.
     */
    public static final int MSG_BT_CONNECT_FAIL = 101;
    public static final int MSG_BT_CONNECT_AGAIN = 102;
    public static final int MSG_BT_CONNECTED = 103;
    public static final int MSG_BT_DISCONNECT = 104;
    public static final int MSG_BT_CONNECTED_TIMEOUT = 106;
    public static final int MSG_BT_WRITE_36 = 107;
    public static final int MSG_BT_BATTERY = 108;
    public static final int MSG_BT_PLAY_CONNECT = 109;


    /**
     * BtBle reads this to decide which messages to send but never assigns it.
     */
    public static int currentState = STATE_DISCONNECTED;//当前蓝牙连接的状态
    public static String LINK_MAC;
    public static String LINK_NAME;
    public static int Battery = 0;
    public static boolean HFP_CONNECTED = true;
    public static int SCO_STATUS;
    public static boolean BIND_SUCESS = true;
    public static boolean SYSTRM_BT_CONNECT;
    public static boolean A2DP_CONNECTED = true;//是否经典蓝牙连接
    public static boolean isSpp;

    /**
     * Key codes come in down/up pairs one apart (32/33, 48/49, 16/17), all within the 0–255 range
     * BtBle passes to pressKey.
     */
    public static final int ENGLISH_CHINA_DOWN = 32;
    public static final int ENGLISH_CHINA_UP = 33;
    public static final int CHINA_ENGLISH_DOWN = 48;
    public static final int CHINA_ENGLISH_UP = 49;
    public static final int CAMERAL_BUTTON_DOWN = 16;
    public static final int CAMERAL_BUTTON_UP = 17;
    public static String VOICE_IS_FREE = "VOICE_IS_FREE";
    public static long BT_CONNECTED_TIME;
}
