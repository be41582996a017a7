/*
 * Stand-in for Realtek's com.realsil.android.blehub.dfu.DfuService (part of Realtek's DFU library,
 * not served by any registry; nothing in the app starts it). It holds the state DfuHandler,
 * DeviceScanCallback and OtaThread share, scans for and connects to the target over BLE, and
 * reports status as broadcasts of ACTION_OTA_STATUS. It carries no firmware image protocol:
 * executeOtaProcedure fails with ERROR_NOT_SUPPORTED.
 */
package com.realsil.android.blehub.dfu;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class DfuService extends Service {
    static final String TAG = "DfuService";
    public static final String ACTION_OTA_STATUS = "com.realsil.android.blehub.dfu.OTA_STATUS";
    static final int ERROR_DEVICE_NOT_FOUND = 0x101;
    static final int ERROR_CONNECTION = 0x802;
    static final int ERROR_WRITE = 0x803;
    static final int ERROR_NOT_SUPPORTED = 0x104;
    private static final long TIMEOUT_MS = 10000;

    static byte[] controlPointBuffer = new byte[20];

    volatile boolean isScanning;
    String deviceAddress;
    String targetDeviceName;
    String targetDeviceAddress;
    final Object scanLock = new Object();
    volatile boolean isScanTheDevice;
    OtaThread otaThread;
    int otaMode;
    BluetoothGatt bluetoothGatt;
    BluetoothGattCharacteristic controlPointCharacteristic;
    volatile boolean isOtaProcessing;

    private DfuHandler handler;
    private final DeviceScanCallback scanCallback = new DeviceScanCallback(this);
    private final Object connectLock = new Object();
    private volatile boolean connected;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            synchronized (connectLock) {
                connected = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED;
                connectLock.notifyAll();
            }
        }
    };

    /** 6 bytes -> 12 upper-case hex characters. */
    static String Bytes2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new DfuHandler(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void scanLeDevice(boolean enable) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        isScanning = enable;
        if (enable) {
            adapter.startLeScan(scanCallback);
        } else {
            adapter.stopLeScan(scanCallback);
        }
    }

    void updateOtaStatus(int what, int arg1) {
        Log.d(TAG, "updateOtaStatus " + what + " / " + arg1);
        sendBroadcast(new Intent(ACTION_OTA_STATUS).putExtra("status", what).putExtra("value", arg1));
    }

    void findTargetDevice() throws DfuException {
        isScanTheDevice = false;
        scanLeDevice(true);
        synchronized (scanLock) {
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            while (!isScanTheDevice && System.currentTimeMillis() < end) {
                try {
                    scanLock.wait(end - System.currentTimeMillis());
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        if (isScanning) {
            scanLeDevice(false);
        }
        if (!isScanTheDevice) {
            throw new DfuException("target device not found", ERROR_DEVICE_NOT_FOUND);
        }
    }

    void connectTargetDevice() throws DfuException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || targetDeviceAddress == null) {
            throw new DfuException("no target to connect", ERROR_CONNECTION);
        }
        synchronized (connectLock) {
            connected = false;
            bluetoothGatt = adapter.getRemoteDevice(targetDeviceAddress).connectGatt(this, false, gattCallback);
            try {
                connectLock.wait(TIMEOUT_MS);
            } catch (InterruptedException e) {
                // treated as a failed connection below
            }
        }
        if (!connected) {
            throw new DfuException("connection failed", ERROR_CONNECTION);
        }
    }

    void executeOtaProcedure() throws DfuException {
        throw new DfuException("OTA procedure not supported by the stand-in", ERROR_NOT_SUPPORTED);
    }

    void writeControlPoint(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value)
            throws DfuException {
        if (gatt == null || characteristic == null) {
            throw new DfuException("no control point", ERROR_WRITE);
        }
        characteristic.setValue(value);
        if (!gatt.writeCharacteristic(characteristic)) {
            throw new DfuException("control point write failed", ERROR_WRITE);
        }
    }

    void disconnectTargetDevice() {
        terminateConnection(bluetoothGatt, 0);
    }

    void notifyOtaError(int error) {
        Log.e(TAG, "OTA error " + error);
        handler.obtainMessage(5, error, 0).sendToTarget();
    }

    void terminateConnection(BluetoothGatt gatt, int error) {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        bluetoothGatt = null;
        controlPointCharacteristic = null;
    }
}
