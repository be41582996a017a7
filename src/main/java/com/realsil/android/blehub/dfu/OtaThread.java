/*
 * Runs one OTA update on a background thread. The target is found by scanning when otaMode is 0;
 * otherwise the known device address is reused. The thread then connects and runs the procedure,
 * retrying on some errors. It clears the service's processing flag at the end, whether or not the
 * update succeeded.
 */
package com.realsil.android.blehub.dfu;

import android.util.Log;

class OtaThread extends Thread {
	final DfuService service;
	
	OtaThread(DfuService service) {
		this.service = service;
	}

	@Override
	public void run() {
		long time = System.currentTimeMillis();
		Log.i(DfuService.TAG, "ota thread is run, time test of OTA start time " + time);
		try {
			if (service.otaMode == 0) {
				service.findTargetDevice();
			} else
			{
				service.targetDeviceAddress = service.deviceAddress;
			}
        	int errorCode = 0;
        	int retryCount = 0;
        	// At most two attempts are made. A failure with bit 0x800 set, such as 0x801,
        	// terminates the connection, and the loop reconnects once.
        	do {
        		service.connectTargetDevice();
        		try {
					service.executeOtaProcedure();
					errorCode = 0;
        		} catch (DfuException e) {
        			Log.e(DfuService.TAG, "Something error in OTA process, e: " + e);
                    errorCode = e.getErrorNumber();
                    retryCount++;
                    // only errors flagged with 0x800 are retried, at most twice
                    boolean shouldRetry = (errorCode & 0x800) != 0;
                    // A non-retryable error, or a second failure, sends reset opcode 5,
                    // disconnects and reports the error. A failure while sending the reset is only
                    // logged.
                    if (!shouldRetry || retryCount == 2) {
                    	Log.e(DfuService.TAG, "RemoteDfuException -> Sending Reset command (Op Code = 0x05)");
             		    DfuService.controlPointBuffer[0] = 5;
             		    try {
             		    	service.writeControlPoint(service.bluetoothGatt, service.controlPointCharacteristic, DfuService.controlPointBuffer);
             		    } catch (DfuException e2) {
             		    	Log.e(DfuService.TAG, "Send the reset command have some error, ignore it, error code is: " + e2.getErrorNumber());
             		    }
             		   service.disconnectTargetDevice();
                       service.notifyOtaError(errorCode);
                       break;
                    }
                    service.terminateConnection(service.bluetoothGatt, errorCode);
        		}
        	} while(retryCount < 2 && (errorCode & 0x800) != 0);
		} catch (DfuException e) {
			Log.e(DfuService.TAG, "Something error in OTA process, e: " + e);
			service.notifyOtaError(e.getErrorNumber());
		}
		service.isOtaProcessing = false;
		Log.i(DfuService.TAG, "ota thread is stop, time test of OTA time "
				+ (System.currentTimeMillis() - time) + " ms");
	}
}
