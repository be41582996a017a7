/*
 * Handles BLE scan results while the service is scanning. It formats six bytes of the scan record
 * as a colon-separated address. It accepts the device if that address matches the service's
 * address or the name is BeeTgt. On a match it records the device, stops scanning and wakes every
 * thread waiting on the scan lock.
 */
package com.realsil.android.blehub.dfu;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.Arrays;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
	final DfuService service;
	
	DeviceScanCallback(DfuService service) {
        this.service = service;
    }
	
	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

		if(!service.isScanning) {
			Log.e(DfuService.TAG, "is already stop the le scan, do not do anything");
		}else
		if (scanRecord.length >= 31) {
			
			Log.d(DfuService.TAG, "onLeScan() - scanRecord data is : " + Arrays.toString(scanRecord));
			
			byte tempAddress[] = new byte[6];
			
			// the device address is carried in the manufacturer data, insert ':' every two hex digits
			System.arraycopy(scanRecord, 25, tempAddress, 0, 6);
			char hexAddress[] = (DfuService.Bytes2HexString(tempAddress)).toCharArray();
			char colonAddress[] = new char[17];
			int j = 0;
			// The 17 slots hold 12 hex digits, with a colon wherever (i+1) is a multiple of 3:
			// indices 2, 5, 8, 11 and 14.
			for (int i = 0; i < 17; i++) {
				if ((i + 1) % 3 == 0) {
					colonAddress[i] = ':';
				} else {
					colonAddress[i] = hexAddress[j];
					j++;
				}
			}

			Log.d(DfuService.TAG, "onLeScan() -  mDeviceAddress = " + service.deviceAddress + " manufacturerDataAddress = "
					+ String.valueOf(colonAddress));
			Log.d(DfuService.TAG, "onLeScan() - name = " + device.getName());
			if (String.valueOf(colonAddress).toUpperCase().equals(service.deviceAddress) || "BeeTgt".equals(device.getName())) {
				service.targetDeviceName = device.getName();
				service.targetDeviceAddress = device.getAddress();
				if (service.isScanning) {
					service.scanLeDevice(false);
				}
				
				Log.d(DfuService.TAG, "onLeScan() - get BeeTgt device:" + service.targetDeviceAddress);
				// The flag is set under the lock, so a waiter that re-checks it after waking sees
				// the change.
				synchronized (service.scanLock) {
					service.isScanTheDevice = true;
					service.scanLock.notifyAll();
				}
			}

		} else {
			Log.e(DfuService.TAG, "the scan data is not right, do nothing");
		}
	}
}
