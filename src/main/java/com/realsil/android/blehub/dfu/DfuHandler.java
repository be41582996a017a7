/*
 * Dispatches numbered messages on the handler's thread. Message 1 creates and starts a new OTA
 * thread for the service. Messages 2 to 5 pass their number and arg1 to the service's status
 * update, and any other message is ignored.
 */
package com.realsil.android.blehub.dfu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class DfuHandler extends Handler {
	final DfuService service;
	
	DfuHandler(DfuService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.d(DfuService.TAG, "MSG No " + msg.what);
		switch (msg.what) {
		case 1: {
			// start the OTA process in its own thread
			service.otaThread = new OtaThread(service);
			service.otaThread.start();
		}
			break;

		case 2: {
			service.updateOtaStatus(2, msg.arg1);
		}
			break;
		case 3: {
			service.updateOtaStatus(3, msg.arg1);
		}
			break;

		case 4: {
			service.updateOtaStatus(4, msg.arg1);
		}
			break;

		case 5: {
			service.updateOtaStatus(5, msg.arg1);
		}
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
